/*
 * Turns the downloaded config JSON into the service's parsed config. Before parsing, it copies the
 * block under a variant-specific "idioms." key, then a China block, then a Kindle or Nook store
 * block over the top level. Because each block is applied in turn, later blocks override keys set
 * by earlier ones. After the config is set, the service is told it loaded and the current user's
 * flags are merged in.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.util.Logger;

final class ConfigLoadCallback implements WatchListener {
    final FlipboardManager service;

    ConfigLoadCallback(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void onLoaded(String path, byte[] bytes, boolean fromCache) throws IOException {
        // Cleared at the start of each load and on error; only onMaintenance sets it to true.
        this.service.isLoadingDone = false;
        try {
            JsonObject configSettings = new ApiReader(bytes).readObject();
            String idiom = "idioms." + this.service.variant;
            if (configSettings.has(idiom)) {
                configSettings.putAll(configSettings.getObject(idiom));
                configSettings.remove("idioms");
            }
            if (FlipboardManager.isChinaBuild && configSettings.has("variants.china")) {
                configSettings.putAll(configSettings.getObject("variants.china"));
                configSettings.remove("variants");
            }
            // Kindle wins when both device flags are set; on any other device no store block is
            // merged.
            String store = FlipboardManager.isKindleDevice ? "kindle" : FlipboardManager.isBarnesDevice ? "nook" : null;
            if (store != null) {
                String target = "stores." + store;
                if (configSettings.has(target)) {
                    configSettings.putAll(configSettings.getObject(target));
                    configSettings.remove("stores");
                }
            }
            // The merged object is serialized back to text and parsed again into the typed config.
            this.service.config = new ApiReader(configSettings.toString()).parseConfigSetting();
            this.service.onConfigLoaded();
            this.service.mergeFlipboardFlags(this.service.currentUser);
        } catch (IOException e) {
            FlipboardManager.serviceLog.info("failed to parse config.json: %-E", e);
            // The parse failure is logged and rethrown so the loader sees it.
            throw e;
        }
    }

    @Override
    public final void onError(String message) {
        this.service.isLoadingDone = false;
        Logger.mainLogger.info("fail loading config: %s", message);
    }

    @Override
    public final void onMaintenance(String message) {
        this.service.isLoadingDone = true;
        Logger.mainLogger.info("fail loading config, maintenance: %s", message);
    }
}
