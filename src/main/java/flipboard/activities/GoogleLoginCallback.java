/*
 * Receives the server's answer to a login made with a Google auth token. On success it completes
 * the service login through the activity. A failed response or a transport error is reported
 * through DialogLauncher, and an error dialog appears only while the activity is resumed.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.app.StringIds;
import flipboard.model.Response;
import flipboard.service.DialogLauncher;
import flipboard.service.ResultCallback2;

final class GoogleLoginCallback implements ResultCallback2
{
    final ServiceLoginActivity loginActivity;
    final String token;
    final Bundle extras;

    GoogleLoginCallback(ServiceLoginActivity activity, String authToken, Bundle bundle)
    {
        loginActivity = activity;
        token = authToken;
        extras = bundle;
    }

    @Override
    public final void onResult(Object result)
    {
        Response response = (Response)result;
        // Passes the "authenticating" tag to DialogLauncher before branching, so this happens for
        // both outcomes.
        DialogLauncher.showAlertDialog(loginActivity, "authenticating");
        if (response.success)
        {
            loginActivity.completeServiceLogin(response);
            // The discovery source is added to the shared extras bundle only after
            // completeServiceLogin has run.
            extras.putString("from", loginActivity.discoverySource);
        } else
        {
            ServiceLoginActivity.loginLogger.error("Login to Newsdeck with Google token error " + response.displayMessage);
            FlipboardActivity activity = loginActivity;
            String message = response.displayMessage;
            if (activity != null && activity.isResumed()) {
                // A missing server message falls back to the generic error text, while the title
                // always comes from the login error string.
                if (message == null)
                    message = loginActivity.getString(StringIds.genericErrorMessage);
                String title = loginActivity.getString(StringIds.login_error_title);
                DialogLauncher.showErrorDialog(activity, title, message, true);
            }
        }
    }

    @Override
    public final void onError(String errorCode)
    {
        DialogLauncher.showAlertDialog(loginActivity, "authenticating");
        DialogLauncher.showAlertDialog(loginActivity, "loading");
        // The string "418" is the only code routed to the maintenance dialog; every other code
        // gets the generic error, which is shown only if the activity is resumed.
        if (errorCode.equals("418"))
        {
            DialogLauncher.showMaintenanceDialog(loginActivity);
        } else
        {
            FlipboardActivity activity = loginActivity;
            if (activity != null && activity.isResumed())
            {
                String message = activity.getString(StringIds.genericErrorMessage);
                DialogLauncher.showErrorDialog(activity, activity.getString(StringIds.genericErrorTitle), message, true);
            }
        }
    }
}
