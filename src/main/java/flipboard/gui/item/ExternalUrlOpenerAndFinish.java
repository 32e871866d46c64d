/*
 * Starts a VIEW intent for the item's source URL and finishes the hosting FlipboardActivity right
 * after handing it off.
 */
package flipboard.gui.item;

import android.content.Intent;
import android.net.Uri;

import flipboard.activities.FlipboardActivity;

final class ExternalUrlOpenerAndFinish implements Runnable {
	final RssDetailView item;

	ExternalUrlOpenerAndFinish(RssDetailView item) {
		this.item = item;
	}

	@Override
	public final void run() {
		item.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.item.sourceDomainUrl)));
		((FlipboardActivity) item.getContext()).finish();
	}
}
