/*
 * UI-thread handler for the sign-up result delivered to FetchOwner. If the activity is still
 * resumed, success finishes it with RESULT_OK and the fragment's invite string; failure shows an
 * error.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import flipboard.app.R;
import flipboard.service.LoadResult;

final class InviteResultRunnable implements Runnable {
    final FetchOwner owner;
    final LoadResult result;
    final Object data;

    InviteResultRunnable(FetchOwner owner, LoadResult result, Object data) {
        this.owner = owner;
        this.result = result;
        this.data = data;
    }

    @Override
    public final void run() {
        // busy is cleared before the activity check, so later session events are not ignored even
        // when the activity has gone.
        owner.fragment.busy.set(false);
        FlipboardActivity activity = (FlipboardActivity) owner.fragment.getActivity();
        if (activity == null || !activity.isResumed()) {
            return;
        }

        if (result == LoadResult.SUCCEEDED) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("extra_invite", owner.fragment.inviteString));
            activity.finish();
        } else {
            // On failure the extra data is cast to a String. When it is null, the sign-up dialog
            // title text is shown as the error.
            final String errorMessage = (String) data;
            if (errorMessage != null) {
                activity.getDialogHelper().showError(errorMessage);
            } else {
                activity.getDialogHelper().showError(activity.getString(R.string.sign_up_dialog_title));
            }
        }
    }
}
