/*
 * Observes a signup made through the provider named by source. It posts SignupResultRunnable with
 * the load result and data, so the outcome is handled on the UI thread.
 */
package flipboard.activities;

final class SignupResultListener implements flipboard.util.Observer {
    final CreateAccountActivity activity;
    final String source;

    SignupResultListener(CreateAccountActivity activity, String source) {
        this.activity = activity;
        this.source = source;
    }

    @Override
    public final void onEvent(Object sender, Object event, Object data) {
        flipboard.service.LoadResult loadResult = (flipboard.service.LoadResult)event;
        flipboard.service.FlipboardManager.instance.postToUiThread(new SignupResultRunnable(this, loadResult, data));
    }
}
