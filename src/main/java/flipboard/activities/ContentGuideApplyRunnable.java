/*
 * Applies a loaded list of content-guide sections to SwitchContentGuideActivity. It ends the
 * loading state with the failure flag off, rebuilds and refreshes the adapter, saves the sections
 * through FlipboardManager, and closes the progress dialog if one was passed.
 */
package flipboard.activities;

import android.content.DialogInterface;

import flipboard.gui.dialog.PositionedDialog;
import flipboard.service.FlipboardManager;

import java.util.List;

final class ContentGuideApplyRunnable implements Runnable {
    final SwitchContentGuideActivity activity;
    final List sections;
    final PositionedDialog dialog;
    final boolean finishOnDone;

    ContentGuideApplyRunnable(SwitchContentGuideActivity activity, List sections, PositionedDialog dialog, boolean finishOnDone) {
        this.activity = activity;
        this.sections = sections;
        this.dialog = dialog;
        this.finishOnDone = finishOnDone;
    }

    @Override
    public final void run() {
        SwitchContentGuideActivity.postLoadFinished(this.activity, false);
        this.activity.adapter.items = this.activity.adapter.buildItems(this.sections);
        this.activity.adapter.notifyDataSetChanged();
        FlipboardManager.instance.saveSections(this.sections);
        if (this.dialog != null) {
            this.activity.dismissDialogSafely(this.dialog);
        }
        // When finishOnDone is set, the caller gets result code 1. Otherwise the activity stays
        // open on the updated list.
        if (this.finishOnDone) {
            this.activity.setResult(1);
            this.activity.finish();
        }
    }
}
