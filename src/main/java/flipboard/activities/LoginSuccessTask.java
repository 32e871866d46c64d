package flipboard.activities;

import android.os.Bundle;

import flipboard.app.StringIds;
import flipboard.io.UsageEvent;
import flipboard.model.Response;
import flipboard.service.DialogLauncher;
import flipboard.util.Logger2;

final class LoginSuccessTask implements Runnable
{
    final LoginSuccessCallback parent;
    final Response result;

    LoginSuccessTask(LoginSuccessCallback logincallback, Response response)
    {
        parent = logincallback;
        result = response;
    }

    @Override
    public final void run()
    {
        DialogLauncher.showAlertDialog(parent.flipboardActivity, "authenticating");
        parent.loginActivity.getDialogHelper().showInfo(parent.loginActivity.getString(StringIds.authenticationSucceeded));
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("from", parent.loginActivity.discoverySource);
        UsageEvent.trackConfigure("login", null, System.currentTimeMillis() - parent.startTime, parent.loginActivity.serviceName, null, "xauth", bundle);
        parent.loginActivity.completeServiceLogin(result);
        Logger2 l = ServiceLoginActivity.loginLogger;
        Object aobj1[] = new Object[1];
        aobj1[0] = parent.loginActivity.serviceName;
    }
}
