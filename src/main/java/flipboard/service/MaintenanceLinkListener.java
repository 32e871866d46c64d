/*
 * When the maintenance dialog detaches, resolves the help URL through the manager and opens it
 * with ACTION_VIEW from the activity held by the parent runnable.
 */
package flipboard.service;

import android.content.Intent;
import android.net.Uri;

import flipboard.gui.dialog.DialogListenerDelegate;

final class MaintenanceLinkListener extends DialogListenerDelegate {
    final MaintenanceDialogRunnable parent;
    final String url;

	MaintenanceLinkListener(MaintenanceDialogRunnable parent, String url) {
		this.parent = parent;
		this.url = url;
	}

	@Override
    public final void onDetach(android.support.v4.app.DialogFragment dialog) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(parent.app.resolveUrl(url)));
        parent.activity.startActivity(intent);
	}
}
