/*
 * Drives sign-in through a PlusClient. The constructor fixes the scope set by type, connect starts
 * a connection or replays a stored failure's resolution, and onConnected passes fetchToken to
 * FlipboardManager's executor through SignInTask. fetchToken requests a token for the connected
 * account and reports it, or a localized error message, through the SignInListener. Recovery steps
 * launch activities for result from the context, which must therefore be an Activity: request code
 * 9000 for connection resolution and GOOGLE_AUTH_CODE_FETCH for token recovery. The resolution
 * field and the two attempt counters carry state between these callbacks.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;

import flipboard.app.StringIds;
import flipboard.service.FlipboardManager;

import java.io.IOException;

/**
 Google Plus sign-in: connects a PlusClient with the scopes of the requested type and then fetches an
 OAuth token for that account through GoogleAuthUtil, reporting it to the SignInListener.
 */
@SuppressWarnings("rawtypes")
public final class GoogleCallback implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener {

    /**
     * Request code for activities launched while fetching the token, distinct from the 9000 used
     * for connection resolution.
     */
    private static final int GOOGLE_AUTH_CODE_FETCH = 7737;

    private PlusClient client;
    /**
     * Last failed ConnectionResult that has a resolution; while it is set, connect replays its
     * resolution instead of connecting.
     */
    private ConnectionResult resolution;
    private SignInListener callback;
    private Context context;
    private Logger logger = Logger.getLogger("GooglePlusSignInClient");

    /**
     * Counts connection retries after a resolution intent fails to send; retries happen while it
     * is 0 to 3, then an error is reported.
     */
    int resolveAttempts = 0;
    /**
     * Incremented before each getToken call and reset after a success; user recovery is launched
     * only while it is at most 3.
     */
    int authAttempts = 0;
    /**
     * 1, 2 or 3; selects both the PlusClient scopes and the token scope string.
     */
    private int scopeType;

    public GoogleCallback(Context context, int type, SignInListener callback) {
        this.context = context;
        this.callback = callback;
        scopeType = type;
        // Any other type leaves client null, so connect does nothing and fetchToken throws.
        switch (type) {
            case 1:
                client = new PlusClient.Builder(context, this,
                        this).setScopes("https://www.googleapis.com/auth/plus.me", "https://www.googleapis.com/auth/plus.profile.emails.read").build();
                break;
            case 2:
                client = new PlusClient.Builder(context, this, this).setScopes("https://www.googleapis.com/auth/plus.login", "https://www.googleapis.com/auth/plus.me",
                        "https://www.googleapis.com/auth/plus.stream.read" ,
                        "https://www.googleapis.com/auth/plus.stream.write",
                        "https://www.googleapis.com/auth/plus.circles.read",
                        "https://www.googleapis.com/auth/plus.stream.write",
                        "https://www.googleapis.com/auth/plus.circles.write").build();
                break;
            case 3:
                client = new PlusClient.Builder(context, this,
                        this).setScopes("https://www.googleapis.com/auth/plus.login", "https://gdata.youtube.com").build();
                break;
        }
    }

    public final void connect() {
        if (client != null) {
            // Without a stored failure this is a plain connect. Otherwise the stored resolution
            // starts first, and if its intent can't be sent the failure is dropped and a plain
            // connect is tried.
            if (resolution == null) {
                client.connect();
            } else {
                try {
                    resolution.startResolutionForResult((Activity)context, 9000);
                } catch (IntentSender.SendIntentException e) {
                    resolution = null;
                    client.connect();
                }
            }
        }
    }

    /**
     * Clears the stored failure so the next attempt is a plain connect, and connects only if the
     * client isn't already connected.
     */
    public final void reconnect() {
        resolution = null;
        if (!client.isConnected()) {
            client.connect();
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // A result without a resolution is reported to the listener and not stored, so the next
        // connect is a plain one.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult((Activity)context, 9000);
            } catch (IntentSender.SendIntentException e) {
                if (resolveAttempts <= 3) {
                    resolveAttempts++;
                    client.connect();
                } else {
                    String errorMsg = context.getResources().getString(StringIds.signInConnectionError);
                    callback.onError(errorMsg);
                }
            }
            // store the connection result
            this.resolution = connectionResult;
        } else {
            callback.onError(context.getResources().getString(StringIds.signInConnectionError));
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        // Progress is shown before the token work is queued.
        callback.showProgress();
        StringBuffer diagnostic = new StringBuffer();
        if (client.getCurrentPerson() != null) {
            diagnostic.append(client.getCurrentPerson().getDisplayName());
        }
        // GoogleAuthUtil.getToken blocks on the network, so fetchToken runs on the executor
        // instead of inside this callback.
        FlipboardManager.instance.postToBackground(new SignInTask(this));
    }

    @Override
    public final void onDisconnected() {
    }

    /**
     * Type 1 requests a token with a plain oauth2 scope list; types 2 and 3 use the server-client
     * form with their API scopes appended after api_scope.
     */
    @SuppressWarnings("deprecation")
    public final void fetchToken() {
        StringBuffer scopePart = new StringBuffer(
            "oauth2:"
                + "https://www.googleapis.com/auth/plus.me"
                + " "
                + "https://www.googleapis.com/auth/plus.profile.emails.read"
        );
        // server client id
        StringBuffer serverPart = new StringBuffer("oauth2:server:client_id:YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com:api_scope:");
        String authScope;
        switch (scopeType) {
            case 2:
                authScope = serverPart.append("https://www.googleapis.com/auth/plus.login https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/plus.stream.read https://www.googleapis.com/auth/plus.stream.write https://www.googleapis.com/auth/plus.circles.read https://www.googleapis.com/auth/plus.stream.write https://www.googleapis.com/auth/plus.circles.write").toString();
                break;
            case 3:
                authScope = serverPart.append("https://www.googleapis.com/auth/plus.login https://gdata.youtube.com").toString();
                break;
            case 1:
                authScope = scopePart.toString();
                break;
            default:
                // Unknown types throw before any network work.
                throw new RuntimeException("The Google Sign-in authScopeType " + scopeType + " is NOT supported");
        }
        String token;
        try {
            // Counting before the call keeps recovery bounded even when getToken keeps failing.
            authAttempts++;
            token = GoogleAuthUtil.getToken(context, client.getAccountName(), authScope);
            callback.onToken(scopeType, token);
            // After success the stored failure is cleared and the default account is forgotten, so
            // the next sign-in starts from a fresh account choice; then the attempt count resets.
            resolution = null;
            if (client.isConnected()) {
                client.clearDefaultAccount();
                client.disconnect();
            }
            authAttempts = 0;
        } catch (GooglePlayServicesAvailabilityException playEx) {
            // fetchToken runs on the executor; the dialog needs the UI thread's message loop.
            ((Activity)context).runOnUiThread(() -> GooglePlayServicesUtil.getErrorDialog(playEx.getConnectionStatusCode(), (Activity)context, GOOGLE_AUTH_CODE_FETCH).show());
        } catch (UserRecoverableAuthException userAuthEx) {
            logger.warn("Google Plus UserRecoverableAuthException " + client.getAccountName() + ",  Message is " + userAuthEx.toString());
            // Launches the exception's recovery intent while authAttempts is at most 3, then
            // reports signInFailed.
            if (authAttempts <= 3) {
                ((Activity)context).startActivityForResult(userAuthEx.getIntent(), GOOGLE_AUTH_CODE_FETCH);
            } else {
                String errorMsg = context.getResources().getString(StringIds.signInFailed);
                callback.onError(errorMsg);
            }
        } catch (GoogleAuthException authEx) {
            // Other auth failures are reported without a retry.
            logger.warn("Google Plus GoogleAuthException " + client.getAccountName() + ",  Message is " + authEx.toString());
            String errorMsg = context.getResources().getString(StringIds.signInAuthError);
            callback.onError(errorMsg);
        } catch (IOException ioEx) {
            String errorMsg = context.getResources().getString(StringIds.signInIoError);
            callback.onError(errorMsg);
        } catch (Exception e) {
            // Anything else, such as a runtime exception, is printed and reported as a generic
            // sign-in failure.
            e.printStackTrace();
            String errorMsg = context.getResources().getString(StringIds.signInFailed);
            callback.onError(errorMsg);
        }
    }

    @SuppressWarnings("deprecation")
    public final void invalidateToken(String token) {
        // Removes the token from the local cache so a later getToken fetches a new one, but only
        // when either account permission is held; otherwise it does nothing.
        if (AndroidUtil.hasPermission(context, "android.permission.MANAGE_ACCOUNTS") || AndroidUtil.hasPermission
                (context, "android.permission.USE_CREDENTIALS")) {
            GoogleAuthUtil.invalidateToken(context, token);
        }
    }
}
