package flipboard.activities;

import flipboard.model.Response;
import flipboard.service.FlapCallback;

final class LoginSuccessCallback extends FlapCallback
{
    final ServiceLoginActivity loginActivity;
    final FlipboardActivity flipboardActivity;
    final long startTime;

    LoginSuccessCallback(ServiceLoginActivity activity, FlipboardActivity flipboardactivity, long l)
    {
        super();
        loginActivity = activity;
        flipboardActivity = flipboardactivity;
        startTime = l;
    }

    @Override
    public final void onResult(Response obj)
    {
        obj = (Response)obj;
        loginActivity.service.postToUiThread(new LoginSuccessTask(this, ((Response) (obj))));
    }

    @Override
    public final void onError(int i, String s)
    {
        loginActivity.service.postToUiThread(new LoginFailureTask(this));
    }
}
