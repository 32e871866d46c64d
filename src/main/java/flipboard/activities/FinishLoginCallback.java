package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import flipboard.gui.dialog.DialogListenerDelegate;

final class FinishLoginCallback extends DialogListenerDelegate
{
    final LoginCompletionTask task;

    FinishLoginCallback(LoginCompletionTask logincompletiontask)
    {
        task = logincompletiontask;
    }

    @Override
    public final void onDismiss(android.support.v4.app.DialogFragment dialog)
    {
        LoginResultHandler loginhandler = task.handler;
        if (loginhandler.loginActivity.viewSectionAfterLogin)
        {
            Activity activity = loginhandler.loginActivity;
            Bundle bundle = new Bundle();
            bundle.putString("source", "serviceSignIn");
            bundle.putString("serviceIdentifier", loginhandler.loginActivity.serviceName);

            Intent intent = loginhandler.loginActivity.loginService.createIntent(activity, bundle);
            intent.putExtra("update_section_if_needed", true);
            activity.startActivity(intent);
        }
        loginhandler.loginActivity.finish();
    }
}
