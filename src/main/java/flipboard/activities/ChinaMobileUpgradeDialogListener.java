/*
 * Confirm listener for the mobile upgrade prompt: after the base handling it starts a VIEW intent
 * for the captured uri, which is the config's clientId value already checked to be over two
 * characters.
 */
package flipboard.activities;

import android.content.Intent;
import android.net.Uri;

import flipboard.gui.dialog.DialogListenerDelegate;

final class ChinaMobileUpgradeDialogListener extends DialogListenerDelegate {
    final ChinaMobileUpgradeRunnable parent;
    final String uri;

    ChinaMobileUpgradeDialogListener(ChinaMobileUpgradeRunnable parent, String uri) {
        this.parent = parent;
        this.uri = uri;
    }

    @Override
    public void onAttach(android.support.v4.app.DialogFragment dialogFragment) {
        super.onAttach(dialogFragment);
        this.parent.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.uri)));
    }
}
