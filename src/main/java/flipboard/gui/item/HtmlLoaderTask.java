/*
 * Builds article HTML off the UI thread by passing raw bytes through the item's template, and
 * appends form-factor script settings to the given builder. Back on the UI thread, it loads that
 * builder into the web view, then the HTML.
 */
package flipboard.gui.item;

import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;

final class HtmlLoaderTask extends AsyncTask {
	final StringBuilder builder;
	final RssDetailView item;
	final byte[] html;

	HtmlLoaderTask(RssDetailView item, byte[] html, StringBuilder builder) {
		this.item = item;
		this.html = html;
		this.builder = builder;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return buildScript();
	}

	@Override
	protected final void onPostExecute(Object result) {
		StringBuilder script = (StringBuilder) result;
		if (script != null) {
			// The short description serves as base URL only when it differs from the source URL;
			// otherwise no base URL is given.
			String baseUrl = item.item.shortDescription != null && !item.item.shortDescription.equals(item.item.sourceDomainUrl) ? item.item.shortDescription : null;
			item.webView.loadUrl(builder.toString());
			item.webView.loadDataWithBaseURL(baseUrl, script.toString(), "text/html", "utf-8", null);
		}
	}

	private StringBuilder buildScript() {
		StringBuilder script = null;

		try {
			script = item.applyTemplate(new String(html));

			// Compact layout reports 'phone' below Honeycomb and 'tablet' from Honeycomb on;
			// non-compact layout reports 'phone'.
			builder.append("window.flipboardShowImageEnabled = true;");
			builder.append("window.flipboardFormFactor = ");
			if (item.isCompactLayout) {
				builder.append(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? "'phone'" : "'tablet'");
			} else {
				builder.append("'phone'");
			}
			builder.append(";");
		} catch (IOException e) {
			// On IOException the script stays null, so onPostExecute loads nothing.
			e.printStackTrace();
		} finally {
			// The item stops listening to its pending request whether templating succeeded or
			// threw.
			if (item.pendingRequest != null) {
				item.pendingRequest.removeListener(item);
			}
		}

		return script;
	}
}
