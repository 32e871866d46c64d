/*
 * Posted to the UI thread by buildTocWithPrompt when there is no network. It shows a TOC build
 * error with the no-network message and a single neutral OK button, under the "error" tag.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;

final class BuildErrorRunnable implements Runnable {
    final FlipboardActivity activity;
    BuildErrorRunnable(FlipboardActivity activity){
        this.activity = activity;
    }
    @Override
    public final void run() {
        String message = this.activity.getString(StringIds.no_network_message);
        AlertDialogFragment dlg = new AlertDialogFragment();
        dlg.setTitle(StringIds.buildTocErrorTitle);
        dlg.setMessage(message);
        dlg.setNeutralText(StringIds.ok_button);
        dlg.show(this.activity.getSupportFragmentManager(), "error");
    }
}
