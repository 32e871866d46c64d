/*
 * Runs Facebook sign-in. It opens a Facebook session for read permissions and, if needed, again
 * for publish permissions, then sends the access token to FlipboardManager in the way its
 * SignInAction selects. Arguments read in onCreateView configure the flow and may start login at
 * once. UiLifecycleHelper relays lifecycle calls and activity results to the Facebook SDK, whose
 * state changes reach onSessionStateChanged through SessionStatusCallback. The atomic busy flag is
 * set while a token request is in flight, and results continue through FacebookLoginCallback,
 * SignInObserver, SessionOpenedObserver or FetchOwner.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;

import flipboard.app.R;
import flipboard.model.DialogStyle;
import flipboard.model.Response;
import flipboard.service.Account;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback2;
import flipboard.service.Section;
import flipboard.service.ServiceLoginHandler;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Headless fragment that signs the user in through a Facebook session.
 */
public final class SignInFragment extends Fragment {
    public static final Logger logger = Logger.getLogger("servicelogin");

    /**
     * Shared manager instance, which SessionOpenedObserver and SignInSucceededRunnable also reach
     * through this field.
     */
    public final FlipboardManager manager = FlipboardManager.instance;

    /**
     * Set from outside, not from the arguments; passed to LoginActivity.logSignInExit on success.
     */
    public String source;
    SignInAction action;
    /**
     * Read by SignInObserver and SignInAccountRunnable to decide whether the activity finishes at
     * the end of a connect flow.
     */
    boolean finishActivityOnComplete;
    /**
     * When set, SignInObserver starts the delivered section's activity after a connect flow.
     */
    boolean startSectionAfterSuccess;
    /**
     * Section delivered by completeLogin; SignInAccountRunnable sets it before
     * openSectionAndFinish reads it.
     */
    Section section;

    private SignInCallback callback;
    /**
     * True while a token request is running; onSessionStateChanged does nothing at all while it is
     * set.
     */
    AtomicBoolean busy = new AtomicBoolean();
    /**
     * When true, onCreateView starts login as soon as the view is requested.
     */
    private boolean openNewSessionOnCreate;
    /**
     * When true, a session that is open with read but not publish permissions is reopened to
     * request publish permissions instead of signing in with the read-only token.
     */
    private boolean allPermissions;
    /**
     * Set only for the relogin action. While it is set, a session that already holds every
     * permission reports errorMessage to loginHandler instead of signing in.
     */
    private boolean reloginPending;
    /**
     * Both grant flags are recomputed from the session on each handled state change; readGranted
     * also makes openSession request publish rather than read permissions.
     */
    private boolean publishGranted;
    private boolean readGranted;
    /**
     * Set when SSOLoginActivity is started, so the closed-session replay from onResume finishes
     * the activity only after that screen was shown.
     */
    private boolean ssoLoginStarted;
    /**
     * Handed to loginHandler on relogin; becomes an empty string when the arguments omit it.
     */
    private String errorMessage;
    /**
     * Put in the activity result after a successful sign-up; becomes an empty string when the
     * arguments omit it.
     */
    String inviteString;
    /**
     * Built from comma-separated config strings, e.g. "a,b" gives [a, b]. manager is declared
     * above, so it is already set when these initializers run.
     */
    private final List<String> readPermissions = Arrays.asList(manager.getConfig().readPermissions.split(","));
    private final List<String> publishPermissions = Arrays.asList(manager.getConfig().publishPermissions.split(","));
    public DialogStyle dialogStyle = DialogStyle.app;

    private ServiceLoginHandler loginHandler = null;
    private Session.StatusCallback statusCallback = new SessionStatusCallback(this);
    private UiLifecycleHelper uiLifecycleHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built with statusCallback, so the SDK's session changes reach
        // onSessionStateChanged.
        uiLifecycleHelper = new UiLifecycleHelper(getActivity(), statusCallback);
        uiLifecycleHelper.onCreate(savedInstanceState);
        final Session session = Session.getActiveSession();
        if (session != null && session.getState() != null) {
            SessionState state = session.getState();
            // An active session that is not already closed is closed with its token cleared, so
            // sign-in does not start from a cached Facebook login.
            if (state != SessionState.CLOSED && state != SessionState.CLOSED_LOGIN_FAILED) {
                session.closeAndClearTokenInformation();
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the action defaults to LOGIN_TO_FLIPBOARD, every flag stays false and
        // inviteString and errorMessage stay null, so nothing starts until startLogin is called.
        if (getArguments() != null) {
            action = (SignInAction) getArguments().getSerializable("fragmentAction");
            startSectionAfterSuccess = getArguments().getBoolean("startSectionAfterSuccess", true);
            finishActivityOnComplete = getArguments().getBoolean("finishActivityOnComplete", true);
            openNewSessionOnCreate = getArguments().getBoolean("openNewSessionOnCreate", false);
            allPermissions = getArguments().getBoolean("getAllPermissions", false);
            // The invite must be supplied under the key "invteString" exactly as written.
            inviteString = getArguments().getString("invteString");
            if (inviteString == null) {
                inviteString = "";
            }
            errorMessage = getArguments().getString("errorMessage");
            if (errorMessage == null) {
                errorMessage = "";
            }
        } else {
            action = SignInAction.LOGIN_TO_FLIPBOARD;
        }
        // Relogin overrides the arguments: it asks for all permissions, opens a session at once,
        // keeps the activity open, opens no section and marks a relogin as pending.
        if (action == SignInAction.RELOGIN_TO_FACEBOOK_SERVICE) {
            allPermissions = true;
            openNewSessionOnCreate = true;
            finishActivityOnComplete = false;
            startSectionAfterSuccess = false;
            reloginPending = true;
        }
        if (openNewSessionOnCreate) {
            startLogin();
        }
        return null;
    }

    public final void startLogin() {
        // When that package is installed, the SDK session is opened here. Otherwise the activity,
        // not this fragment, starts SSOLoginActivity for result, so the result is delivered to the
        // activity's onActivityResult.
        if (AndroidUtil.isPackageInstalled("com.facebook.katana")) {
            openSession();
        } else {
            ssoLoginStarted = true;
            Intent intent = new Intent(getActivity(), SSOLoginActivity.class);
            getActivity().startActivityForResult(intent, 7738);
            getActivity().overridePendingTransition(R.anim.login_enter, 0);
        }
    }

    private void openSession() {
        // close the currently active session and clear its token
        Session session = Session.getActiveSession();
        if (session.isOpened()) {
            session.closeAndClearTokenInformation();
        }

        String applicationId = getActivity().getString(R.string.facebook_app_id);
        // The fresh session, built with the app id from resources, becomes the active session, so
        // later getActiveSession calls return it.
        session = new Session.Builder(getActivity()).setApplicationId(applicationId).build();
        Session.setActiveSession(session);
        // once read permissions are granted, ask for publish permissions
        if (readGranted) {
            session.openForPublish(new Session.OpenRequest(this).setCallback(statusCallback)
                    .setPermissions(publishPermissions));
        } else {
            // Both requests report their state changes through statusCallback back into
            // onSessionStateChanged, which decides the next step.
            session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback).setPermissions(readPermissions));
        }
    }

    /**
     * Called by SessionStatusCallback and by onResume. Example with allPermissions: the first open
     * event has read only, so openSession asks for publish; the next event has both sets, so the
     * token is sent. On relogin, a first event that already has both sets reports to loginHandler
     * instead.
     */
    protected final void onSessionStateChanged(Session session, SessionState state, Exception exception) {
        // Every event is dropped while a token request is in flight, including the onResume
        // replay.
        if (!busy.get()) {
            // Without a permissions list, the grant flags keep their previous values.
            if (session != null && session.getPermissions() != null) {
                if (session.getPermissions().containsAll(readPermissions)) {
                    readGranted = true;
                } else {
                    readGranted = false;
                }
                if (session.getPermissions().containsAll(publishPermissions)) {
                    publishGranted = true;
                } else {
                    publishGranted = false;
                }
            }
            // Only OPENED and OPENED_TOKEN_UPDATED move the flow on, and nothing happens here
            // while read permissions are missing.
            if (session.isOpened() &&
                    (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED)) {
                if (readGranted) {
                    if (!publishGranted) {

                        // Clearing this makes a later event with both permission sets sign in
                        // rather than report to loginHandler.
                        reloginPending = false;

                        if (allPermissions) {
                            openSession();
                        } else {
                            // Without allPermissions the read-only token is enough to sign in.
                            signInWithToken(session.getAccessToken());
                        }
                    } else {
                        // A relogin whose session holds every permission without first passing
                        // through the read-only step reports errorMessage and sends no token.
                        if (reloginPending && action == SignInAction.RELOGIN_TO_FACEBOOK_SERVICE) {

                            if (loginHandler != null) {
                                loginHandler.onError(errorMessage);
                            }
                            return;
                        }
                        signInWithToken(session.getAccessToken());
                    }
                }
            }

            // Cancellation and denial finish the activity only for ADD_TO_EXISTING_ACCOUNT; other
            // actions leave the screen as it is.
            if (session.isClosed() && state == SessionState.CLOSED_LOGIN_FAILED) {
                String errMsg = null;
                if (exception != null) {
                    errMsg = exception.getMessage();

                    // Messages are matched as exact strings; any other message only reaches the
                    // callback below.
                    if (errMsg.equals("User canceled operation.") ||
                            errMsg.equals("User canceled log in.")) {
                        // the user cancelled the Facebook login
                        if (action == SignInAction.ADD_TO_EXISTING_ACCOUNT) {
                            getActivity().finish();
                        }
                    } else if (errMsg.equals("The user denied the app")) {
                        // the user denied the app in the Facebook authenticator
                        if (action == SignInAction.ADD_TO_EXISTING_ACCOUNT) {
                            getActivity().finish();

                        }
                    } else if (errMsg.equals("called from onResume()")) {
                        // state replayed from onResume(); only finish once the SSO login screen was started
                        if (action == SignInAction.ADD_TO_EXISTING_ACCOUNT && ssoLoginStarted) {
                            getActivity().finish();
                        }
                    }
                }
                // callback runs for every CLOSED_LOGIN_FAILED event handled here, including the
                // onResume replay and events with no exception.
                if (callback != null) {
                    callback.onComplete();
                }
            }


        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Replays an open or closed session's state through onSessionStateChanged with a marker
        // exception. Its message "called from onResume()" is matched there, so the flow is
        // re-evaluated each time the fragment resumes.
        Session session = Session.getActiveSession();
        if (session != null &&
                (session.isOpened() || session.isClosed())) {
            onSessionStateChanged(session, session.getState(), new Exception("called from onResume()"));
        }
        uiLifecycleHelper.onResume();

    }

    private void signInWithToken(String token) {
        // busy is set before any request, so session events that arrive meanwhile are ignored
        // until a result handler clears it.
        busy.set(true);
        DialogLauncher.showLoadingDialog((FlipboardActivity) getActivity(), "facebook", "native", "FlipSSOWithToken Cancelled");
        switch (action) {
            case CREATE_FLIPBOARD_ACCOUNT:
                // If the current user already has a facebook account, account creation signs up
                // with that account's service id through FetchOwner instead of sending the token.
                if (manager.getCurrentUser().findAccountByName("facebook") != null) {
                    DialogLauncher.showAlertDialog((FlipboardActivity) getActivity(), "loading");
                    Account account = manager.getCurrentUser().findAccountByName("facebook");
                    if (account != null) {
                        final String flipUserId = account.getServiceId();
                        FlipboardManager.instance.signUpWithFacebook(flipUserId, new FetchOwner(this));
                    } else {
                        // No request is sent on this path, so busy has to be cleared here.
                        busy.set(false);
                    }
                } else {
                    manager.createWithSsoToken("facebook", token, createCallback());
                }
                break;
            case LOGIN_TO_FLIPBOARD:
                manager.loginWithSsoToken("facebook", token, createCallback());
                break;
            // Relogin and adding to an existing account both connect the token to the current
            // user.
            case RELOGIN_TO_FACEBOOK_SERVICE:
                manager.connectWithSsoToken("facebook", token, createCallback());
                break;
            case ADD_TO_EXISTING_ACCOUNT:
                manager.connectWithSsoToken("facebook", token, createCallback());
                break;
        }
    }

    private ResultCallback2<Response> createCallback() {
        return new FacebookLoginCallback(this);
    }

    /**
     * Called by FacebookLoginCallback on success. Connect flows flush the cached items of every
     * facebook section and continue through completeLogin and SignInObserver. Create and login
     * flows continue through loginWithGoogle and SessionOpenedObserver. Nothing happens if the
     * fragment has no activity.
     */
    final void onLoginResponse(Response response) {
        Activity activity = getActivity();
        if (activity != null) {
            // RESULT_OK is set first; on the create and login path, SignInSucceededRunnable later
            // sets result code 57 instead.
            activity.setResult(Activity.RESULT_OK);
            if (action == SignInAction.ADD_TO_EXISTING_ACCOUNT || action == SignInAction.RELOGIN_TO_FACEBOOK_SERVICE) {
                for (Section section : manager.getSectionsList()) {
                    if (section.getService().equals("facebook")) {
                        section.flushItems();
                    }
                }
                manager.completeLogin("facebook", response, new SignInObserver(this));
            } else {
                FlipboardManager.instance.loginWithGoogle(response, new SessionOpenedObserver(this));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook SDK helper, so a session that is opening for read or
        // publish can complete.
        uiLifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onPause() {
        super.onPause();
        uiLifecycleHelper.onPause();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        uiLifecycleHelper.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A runtime exception from the SDK helper while saving state is logged, so state saving
        // can continue.
        try {
            uiLifecycleHelper.onSaveInstanceState(outState);
        } catch (RuntimeException e) {
            Logger.mainLogger.warn(e);
        }
    }

    /**
     * Sets what relogin reports when the session already holds every permission. If this is called
     * before onCreateView, an arguments bundle then overwrites errMsg with its own value or an
     * empty string.
     */
    public final void setLoginHandler(ServiceLoginHandler handler, String errMsg) {
        this.loginHandler = handler;
        this.errorMessage = errMsg;
    }

    public final void setCallback(SignInCallback callback) {
        this.callback = callback;
    }
}
