/*
 * Confirm listener for the region-not-optimized warning: after the base handling it opens the
 * captured upgrade link with a VIEW intent started from the warning's activity.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

import flipboard.gui.dialog.DialogListenerDelegate;

final class ChinaUpgradeDialogListener extends DialogListenerDelegate {
    final UpgradeNoticeRunnable parent;
    final String url;

    ChinaUpgradeDialogListener(UpgradeNoticeRunnable parent, String url) {
        this.parent = parent;
        this.url = url;
    }

    @Override
    public void onAttach(android.support.v4.app.DialogFragment dialogFragment) {
        super.onAttach(dialogFragment);
        this.parent.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.url)));
    }
}
