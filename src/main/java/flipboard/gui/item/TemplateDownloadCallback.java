/*
 * Listens to the download of an override RSS template. When it is ready it reads the bytes and
 * passes them to the view's onLoaded as a remote URL. On a read error, a failure or not found, it
 * posts an error toast. In the ready, failed and not-found cases it removes itself and closes the
 * download; other states are ignored and it keeps listening.
 */
package flipboard.gui.item;

import java.io.IOException;

import flipboard.io.Download;
import flipboard.io.DownloadData;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadState;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

final class TemplateDownloadCallback extends DownloadListener {
	final RssDetailView owner;
	final String url;
	
	public final void onEvent(Download download, DownloadState state, DownloadData data) {

		if (state == DownloadState.Ready) {
			try {
				byte[] source = data.readBytes();
				owner.onLoaded(download.getUrl(), source, true);
			} catch (IOException e) {
				owner.service.postToUiThread(new ErrorToastTask(owner, StringUtil.format("downloading the local templated failed, is the url correct? %s", this.url)));
				Logger.mainLogger.error(e);
			}
			// Done for both the success and the read-error paths.
			download.removeListener(this);
			download.close();
		} else if (state == DownloadState.Failed || state == DownloadState.NotFound) {
			owner.service.postToUiThread(new ErrorToastTask(owner, StringUtil.format("downloading the local templated failed, is the url correct? %s", this.url)));
			download.removeListener(this);
			download.close();
		}
	}

	TemplateDownloadCallback(RssDetailView owner, String url) {
		super(100);
		this.owner = owner;
		this.url = url;
	}
}
