/*
 * Parses a watched hints document and merges it into the manager's existing hints through update.
 */
package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.model.Hints;
import java.io.IOException;

final class HintsCallback implements WatchListener {
    private final FlipboardManager service;

    HintsCallback(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void onLoaded(String key, byte[] data, boolean isMaintenance)
            throws IOException {
        try {
            // Parse errors are logged and rethrown, so the hints already held stay as they were
            // and the caller learns of the failure.
            Hints hints = new ApiReader(data).readHints();
            service.hints.update(hints);
        } catch (IOException e) {
            FlipboardManager.serviceLog.warn("failed to parse hints.json: %-E", e);
            throw e;
        }
    }

    @Override
    public final void onError(String key) {
        // Load and maintenance failures are only logged, and the existing hints remain in use.
        FlipboardManager.serviceLog.warn("fail loading hints: %s", key);
    }

    @Override
    public final void onMaintenance(String key) {
        FlipboardManager.serviceLog.warn("fail loading hints, maintenance: %s", key);
    }
}
