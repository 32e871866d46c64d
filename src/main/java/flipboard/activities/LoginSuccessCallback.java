/*
 * Callback for the xauth login request that hands both outcomes to the UI thread: results go to
 * LoginSuccessTask and errors to LoginFailureTask.
 */
package flipboard.activities;

import flipboard.model.Response;
import flipboard.service.FlapCallback;

final class LoginSuccessCallback extends FlapCallback
{
    final ServiceLoginActivity loginActivity;
    final FlipboardActivity flipboardActivity;
    /**
     * Time the request began; LoginSuccessTask reads it to compute the elapsed time it reports.
     */
    final long startTime;

    LoginSuccessCallback(ServiceLoginActivity activity, FlipboardActivity host, long startMillis)
    {
        super();
        loginActivity = activity;
        flipboardActivity = host;
        startTime = startMillis;
    }

    @Override
    public final void onResult(Response response)
    {
        loginActivity.service.postToUiThread(new LoginSuccessTask(this, response));
    }

    @Override
    public final void onError(int code, String message)
    {
        // The error code and message are not passed on, because the failure task shows a fixed
        // message.
        loginActivity.service.postToUiThread(new LoginFailureTask(this));
    }
}
