/*
 * Dialog button handler that opens its URL with a VIEW intent from the owner's listener activity,
 * after passing the URL through owner.app.resolveUrl.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class UrlClickListener implements DialogInterface.OnClickListener {
    UrlClickListener(TocFailedDialogRunnable owner, String url) {
        super();
        this.owner = owner;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.listener.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(owner.app.resolveUrl(url))));
    }

    final TocFailedDialogRunnable owner;
    final String url;
}
