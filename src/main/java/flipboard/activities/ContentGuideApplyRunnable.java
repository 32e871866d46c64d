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

    ContentGuideApplyRunnable(SwitchContentGuideActivity activity, List list, PositionedDialog positionedDialog, boolean z) {
        this.activity = activity;
        this.sections = list;
        this.dialog = positionedDialog;
        this.finishOnDone = z;
    }

    @Override
    public final void run() {
        SwitchContentGuideActivity.postLoadFinished(this.activity, false);
        this.activity.adapter.items = this.activity.adapter.buildItems(this.sections);
        this.activity.adapter.notifyDataSetChanged();
        FlipboardManager.instance.saveSections(this.sections);
        if (this.dialog != null) {
            this.activity.dismissDialogSafely((DialogInterface) this.dialog);
        }
        if (this.finishOnDone) {
            this.activity.setResult(1);
            this.activity.finish();
        }
    }
}
