/*
 * Ends the language switch on the UI thread: dismisses the progress dialog, sets result code 1 and
 * finishes the activity.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.ContentDrawerEvent;

final class FinishOnResultRunnable implements Runnable {
    final LanguageChangeCallback callback;
    final ContentDrawerEvent result;

    FinishOnResultRunnable(LanguageChangeCallback languageChangeCallback, ContentDrawerEvent result) {
        this.callback = languageChangeCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        // TOPLEVEL_INVALIDATED and every other event take identical steps, so any drawer event
        // closes the screen.
        switch (result) {
            case TOPLEVEL_INVALIDATED:
                callback.adapter.activity.dismissDialogSafely(callback.progressDialog);
                // Result code 1 is what the calling activity receives in onActivityResult.
                callback.adapter.activity.setResult(1);
                callback.adapter.activity.finish();
                break;
            default:
                callback.adapter.activity.dismissDialogSafely(callback.progressDialog);
                callback.adapter.activity.setResult(1);
                callback.adapter.activity.finish();
                break;
        }
    }
}
