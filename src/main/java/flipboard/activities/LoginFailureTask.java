/*
 * UI-thread task run when the login request fails: it passes the "authenticating" tag to
 * DialogLauncher and shows the authentication-failed message through the activity's dialog helper.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.service.DialogLauncher;

final class LoginFailureTask implements Runnable
{
    final LoginSuccessCallback parent;

    LoginFailureTask(LoginSuccessCallback logincallback)
    {
        parent = logincallback;
    }

    @Override
    public final void run()
    {
        DialogLauncher.showAlertDialog(parent.flipboardActivity, "authenticating");
        parent.loginActivity.getDialogHelper().showError(parent.loginActivity.getString(StringIds.authenticationFailed));
    }
}
