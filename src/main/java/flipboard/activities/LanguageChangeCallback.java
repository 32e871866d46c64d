/*
 * Observer registered while a featured language switch runs; each event must be a
 * ContentDrawerEvent or the cast throws, and it is handed to the UI thread as a
 * FinishOnResultRunnable that closes the dialog and the activity.
 */
package flipboard.activities;

import flipboard.gui.dialog.PositionedDialog;
import flipboard.service.ContentDrawerEvent;
import flipboard.util.Observer;

final class LanguageChangeCallback implements Observer {
    final LanguageAdapter adapter;
    final PositionedDialog progressDialog;

    LanguageChangeCallback(LanguageAdapter languageAdapter, PositionedDialog progressDialog) {
        this.adapter = languageAdapter;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onEvent(Object source, Object ev, Object arg) {
        final ContentDrawerEvent result = (ContentDrawerEvent) ev;
        adapter.activity.service.postToUiThread(new FinishOnResultRunnable(this, result));
    }
}
