/*
 * Receives the watched content-guide file for ContentGuideLoadThread and parses it with ApiReader.
 * It passes the editions to SwitchContentGuideActivity together with the thread's showLoading flag
 * and dialog. Missing config or editions, a load error and maintenance all end the loading state
 * with the failure flag set. A parse error is logged and rethrown instead. FlipboardManager's
 * isLoggingEnabled is set true after a valid parse, and false on a parse error, load error or
 * maintenance.
 */
package flipboard.activities;

import flipboard.json.ApiReader;
import flipboard.model.ContentGuideConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.WatchListener;
import flipboard.util.Logger;

import java.io.IOException;

final class ContentGuideLoadCallback implements WatchListener {
    final ContentGuideLoadThread thread;

    ContentGuideLoadCallback(ContentGuideLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void onLoaded(String filename, byte[] contents, boolean isFresh) throws IOException {
        try {
            ContentGuideConfig config = new ApiReader(contents).readContentGuide();
            // A readable file with no editions still counts as a failure. isLoggingEnabled is left
            // as it was in this case.
            if (config == null || config.editions == null) {
                Logger.mainLogger.warn("Failed to load valid content guide, it or its editions is null");
                SwitchContentGuideActivity.postLoadFinished(this.thread.activity, true);
                return;
            }
            FlipboardManager.instance.isLoggingEnabled = true;
            SwitchContentGuideActivity.postSectionsLoaded(this.thread.activity, config.editions, this.thread.showLoading, this.thread.dialog);
        } catch (IOException e) {
            Logger.mainLogger.warn("failed to parse sections.json: %-E", e);
            FlipboardManager.instance.isLoggingEnabled = false;
            // This path does not end the activity's loading state itself.
            throw e;
        }
    }

    @Override
    public final void onError(String message) {
        FlipboardManager.instance.isLoggingEnabled = false;
        FlipboardActivity.activityLog.info("fail loading sections.json: %s", new Object[]{message});
        SwitchContentGuideActivity.postLoadFinished(this.thread.activity, true);
    }

    @Override
    public final void onMaintenance(String message) {
        FlipboardManager.instance.isLoggingEnabled = false;
        FlipboardActivity.activityLog.info("fail loading sections.json, maintenance: %s", new Object[]{message});
        SwitchContentGuideActivity.postLoadFinished(this.thread.activity, true);
    }
}
