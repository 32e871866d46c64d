package flipboard.activities;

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
        loginActivity.progressView.dismiss();
    }
}
