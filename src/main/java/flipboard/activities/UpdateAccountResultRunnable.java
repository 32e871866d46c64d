/*
 * Applies the account update outcome on the UI thread. On success it writes the submitted values
 * into the stored account and closes the screen with RESULT_OK; on failure it dismisses the dialog
 * and shows an error.
 */
package flipboard.activities;

import android.app.Activity;

import flipboard.app.StringIds;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.LoadResult;

final class UpdateAccountResultRunnable implements Runnable {
    final UpdateAccountCallback callback;
    final LoadResult result;
    final Object message;

    UpdateAccountResultRunnable(UpdateAccountCallback updateAccountCallback, LoadResult result, Object message) {
        callback = updateAccountCallback;
        this.result = result;
        this.message = message;
    }

    @Override
    public final void run() {
        // Result values other than the three handled cases fall through and leave the dialog
        // showing.
        switch (result) {
            case SUCCEEDED: {
                // The callback's email, username, password and locale fields become the screen
                // name, name, description and image, matching the form values gathered by the
                // click listener.
                Account account = FlipboardManager.instance.getCurrentUser().findAccountByName("flipboard");
                account.setScreenName(callback.email);
                account.setName(callback.username);
                account.getDescriptor().description = callback.password;
                account.setImage(callback.locale);
                callback.clickListener.activity.dismissDialogSafely(callback.clickListener.progressDialog);
                callback.clickListener.activity.setResult(Activity.RESULT_OK);
                callback.clickListener.activity.finish();
                callback.clickListener.activity.onBackPressedComplete();
                break;
            }
            case FAILED_WITH_MESSAGE:
            case FAILED: {
                String reason = (String) message;
                callback.clickListener.activity.dismissDialogSafely(callback.clickListener.progressDialog);
                // A server message is shown only for FAILED_WITH_MESSAGE with a non-null reason;
                // FAILED or a null reason shows the generic update-failed string.
                if (reason != null && result == LoadResult.FAILED_WITH_MESSAGE) {
                    callback.clickListener.activity.getDialogHelper().showError(reason);
                } else {
                    callback.clickListener.activity.getDialogHelper().showError(callback.clickListener.activity.getResources().getString(StringIds.updateAccountFailed));
                }
                break;
            }
        }
    }
}
