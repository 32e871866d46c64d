/*
 * Runs on the UI thread after a login event to finish the service login flow, and does nothing if
 * the activity is no longer resumed. It records the logged-in section on the activity, then asks
 * the manager whether a service dialog must be shown. If a dialog is shown, FinishLoginCallback
 * completes the flow when it is dismissed; otherwise the flow completes here.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class LoginCompletionTask implements Runnable
{
    final LoginResultHandler handler;
    final Section service;
    final FlipboardManager manager;

    LoginCompletionTask(LoginResultHandler resultHandler, Section loginService, FlipboardManager flipboardManager)
    {
        handler = resultHandler;
        service = loginService;
        manager = flipboardManager;
    }

    @Override
    public final void run()
    {
        if (handler.loginActivity.resumed)
        {
            if (service != null) {
                // This must be set before showServiceDialogIfNeeded, because both this method and
                // FinishLoginCallback build the follow-up intent from loginActivity.loginService.
                handler.loginActivity.loginService = service;
                if (!manager.showServiceDialogIfNeeded(handler.loginActivity, handler.loginActivity.serviceName, false, new FinishLoginCallback(this)))
                {
                    if (handler.loginActivity.viewSectionAfterLogin)
                    {
                        Activity activity = handler.loginActivity;
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "serviceSignIn");
                        bundle.putString("serviceIdentifier", handler.loginActivity.serviceName);

                        Intent intent = handler.loginActivity.loginService.createIntent(activity, bundle);
                        intent.putExtra("update_section_if_needed", true);
                        activity.startActivity(intent);
                    }
                    handler.loginActivity.finish();
                }
            } else {
                // A null section leaves nothing to open, so the activity just finishes.
                handler.loginActivity.finish();
            }
        }
    }
}
