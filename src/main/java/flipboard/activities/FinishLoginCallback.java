/*
 * Runs when the service dialog raised after a login is dismissed, and ends the login flow the same
 * way LoginCompletionTask does when no dialog is needed: it may open the logged-in section, then
 * finishes the login activity.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import flipboard.gui.dialog.DialogListenerDelegate;

final class FinishLoginCallback extends DialogListenerDelegate
{
    final LoginCompletionTask task;

    FinishLoginCallback(LoginCompletionTask completionTask)
    {
        task = completionTask;
    }

    @Override
    public final void onDismiss(android.support.v4.app.DialogFragment dialog)
    {
        LoginResultHandler handler = task.handler;
        if (handler.loginActivity.viewSectionAfterLogin)
        {
            Activity activity = handler.loginActivity;
            // The extras mark the launch as coming from a service sign-in and name the service,
            // and the intent asks for the section to be updated if needed.
            Bundle bundle = new Bundle();
            bundle.putString("source", "serviceSignIn");
            bundle.putString("serviceIdentifier", handler.loginActivity.serviceName);

            Intent intent = handler.loginActivity.loginService.createIntent(activity, bundle);
            intent.putExtra("update_section_if_needed", true);
            activity.startActivity(intent);
        }
        handler.loginActivity.finish();
    }
}
