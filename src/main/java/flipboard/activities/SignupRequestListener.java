/*
 * Observes the email signup request. For any result it queues the progress dismissal, calls
 * invalidateToken on the Google auth callback for the email, and then queues
 * SignupCompleteRunnable with the result and data. Both are posted to the UI thread in that order.
 */
package flipboard.activities;

final class SignupRequestListener implements flipboard.util.Observer {
    final CreateAccountActivity activity;
    final String email;
    final String password;

    SignupRequestListener(CreateAccountActivity activity, String email, String password) {
        this.activity = activity;
        this.email = email;
        this.password = password;
    }

    @Override
    public final void onEvent(Object sender, Object event, Object data) {
        flipboard.service.LoadResult loadResult = (flipboard.service.LoadResult)event;
        flipboard.service.FlipboardManager.instance.postToUiThread(new DismissProgressRunnable(this));
        this.activity.googleAuthCallback.invalidateToken(this.email);
        flipboard.service.FlipboardManager.instance.postToUiThread(new SignupCompleteRunnable(this, loadResult, data));
    }
}
