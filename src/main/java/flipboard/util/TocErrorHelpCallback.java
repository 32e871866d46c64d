/*
 * Listener for the TOC error dialog. In onDetach, the click of its Help (neutral) button, it
 * opens the help URL in a VIEW intent after passing it through the manager's localizeUrl,
 * reaching the activity and manager through its parent runnable.
 */
package flipboard.util;

import android.content.Intent;
import android.net.Uri;

import flipboard.gui.dialog.DialogListenerDelegate;

final class TocErrorHelpCallback extends DialogListenerDelegate {
    final TocErrorDialogRunnable parent;
    final String url;

    TocErrorHelpCallback(TocErrorDialogRunnable parent, String url){
        this.parent = parent;
        this.url = url;
    }

    @Override
    public final void onDetach(android.support.v4.app.DialogFragment dialog) {
        super.onDetach(dialog);
        this.parent.listener.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.parent.app.resolveUrl(this.url))));

    }
}
