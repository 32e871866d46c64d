/*
 * UI-thread task for a successful xauth login: it reports the success, records a usage event and
 * completes the service login with the response.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.app.StringIds;
import flipboard.io.UsageEvent;
import flipboard.model.Response;
import flipboard.service.DialogLauncher;

final class LoginSuccessTask implements Runnable
{
    final LoginSuccessCallback parent;
    final Response result;

    LoginSuccessTask(LoginSuccessCallback callback, Response response)
    {
        parent = callback;
        result = response;
    }

    @Override
    public final void run()
    {
        DialogLauncher.showAlertDialog(parent.flipboardActivity, "authenticating");
        parent.loginActivity.getDialogHelper().showInfo(parent.loginActivity.getString(StringIds.authenticationSucceeded));
        Bundle bundle = new Bundle();
        bundle.putString("from", parent.loginActivity.discoverySource);
        // Elapsed time is now minus the callback's start time; for example, a start at 10000 ms
        // and a run at 12500 ms gives 2500.
        UsageEvent.trackConfigure("login", null, System.currentTimeMillis() - parent.startTime, parent.loginActivity.serviceName, null, "xauth", bundle);
        // completeServiceLogin runs last, after the usage event has been recorded.
        parent.loginActivity.completeServiceLogin(result);
    }
}
