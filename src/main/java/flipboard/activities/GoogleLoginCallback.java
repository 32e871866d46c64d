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

    GoogleLoginCallback(ServiceLoginActivity activity, String s, Bundle bundle)
    {
        loginActivity = activity;
        token = s;
        extras = bundle;
    }

    @Override
    public final void onResult(Object obj)
    {
        Response response = (Response)obj;
        DialogLauncher.showAlertDialog(loginActivity, "authenticating");
        if (response.success)
        {
            loginActivity.completeServiceLogin(response);
            extras.putString("from", loginActivity.discoverySource);
        } else
        {
            ServiceLoginActivity.loginLogger.error("Login to Newsdeck with Google token error " + response.displayMessage);
            FlipboardActivity flipboardactivity = loginActivity;
            Object obj1 = response.displayMessage;
            if (flipboardactivity != null && flipboardactivity.isResumed()) {
                if (obj1 == null)
                    obj1 = loginActivity.getString(StringIds.genericErrorMessage);
                String s = loginActivity.getString(StringIds.login_error_title);
                DialogLauncher.showErrorDialog(flipboardactivity, s, ((String) (obj1)), true);
            }
        }
    }

    @Override
    public final void onError(String s)
    {
        DialogLauncher.showAlertDialog(loginActivity, "authenticating");
        DialogLauncher.showAlertDialog(loginActivity, "loading");
        if (s.equals("418"))
        {
            DialogLauncher.showMaintenanceDialog(loginActivity);
        } else
        {
            FlipboardActivity flipboardactivity = loginActivity;
            if (flipboardactivity != null && flipboardactivity.isResumed())
            {
                String s1 = flipboardactivity.getString(StringIds.genericErrorMessage);
                DialogLauncher.showErrorDialog(flipboardactivity, flipboardactivity.getString(StringIds.genericErrorTitle), s1, true);
            }
        }
    }
}
