/*
 * Shows a long toast with the given message in the RSS view's context; TemplateDownloadCallback
 * posts it when the template download fails.
 */
package flipboard.gui.item;

import android.widget.Toast;

final class ErrorToastTask implements Runnable {
	final RssDetailView owner;
	final String message;
	
	public final void run() {
		Toast.makeText(owner.getContext(), message, Toast.LENGTH_LONG).show();
	}

	ErrorToastTask(RssDetailView owner, String message) {
		this.owner = owner;
		this.message = message;
	}
}
