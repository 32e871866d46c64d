/*
 * Parses a watched popular-searches document and replaces the manager's popularSearches with the
 * result.
 */
package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.model.PopularSearches;
import java.io.IOException;

final class PopularSearchesCallback implements WatchListener {
	private final FlipboardManager service;

	PopularSearchesCallback(FlipboardManager service) {
		this.service = service;
	}

	@Override
	public final void onLoaded(String key, byte[] data, boolean isMaintenance)
			throws IOException {
		try {
			// On a parse error the previous value is kept, and the error is logged and rethrown to
			// the caller.
			PopularSearches searches = new ApiReader(data).readPopularSearches();
			this.service.popularSearches = searches;
		} catch (IOException e) {
			FlipboardManager.serviceLog.warn("failed to parse popularSearches.json: %-E", e);
			throw e;
		}
	}

	@Override
	public final void onError(String key) {
		// Load and maintenance failures are only logged and leave the current searches unchanged.
		FlipboardManager.serviceLog.warn("fail loading popularSearches: %s", key);
	}

	@Override
	public final void onMaintenance(String key) {
		FlipboardManager.serviceLog.warn("fail loading popularSearches, maintenance: %s", key);
	}
}
