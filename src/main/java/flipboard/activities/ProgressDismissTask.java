/*
 * Runnable that, when run, passes the "authenticating" tag to DialogLauncher.showAlertDialog for
 * the login activity.
 */
package flipboard.activities;

import flipboard.service.DialogLauncher;

final class ProgressDismissTask implements Runnable
{
    final ServiceLoginActivity loginActivity;

    ProgressDismissTask(ServiceLoginActivity activity)
    {
        loginActivity = activity;
    }

    @Override
    public final void run()
    {
        DialogLauncher.showAlertDialog(loginActivity, "authenticating");
    }
}
