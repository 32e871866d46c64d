/*
 * Observer for the account update request that holds the submitted values and passes each result
 * to the UI thread as an UpdateAccountResultRunnable.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.LoadResult;
import flipboard.util.Observer;

final class UpdateAccountCallback implements Observer {
    final UpdateAccountClickListener clickListener;
    final String email;
    final String username;
    final String password;
    final String locale;

    UpdateAccountCallback(UpdateAccountClickListener updateAccountClickListener, String email, String username, String password, String locale) {
        this.clickListener = updateAccountClickListener;
        this.email = email;
        this.username = username;
        this.password = password;
        this.locale = locale;
    }

    @Override
    public final void onEvent(Object source, Object ev, Object arg) {
        // The event source must be the FlipboardManager, whose postToUiThread is used; arg rides
        // along and serves as the failure message.
        FlipboardManager fm = (FlipboardManager) source;
        final LoadResult result = (LoadResult) ev;
        fm.postToUiThread(new UpdateAccountResultRunnable(this, result, arg));
    }
}
