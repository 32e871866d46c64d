/*
 * Picks the string table for the device locale out of a watched dynamic-strings document and
 * stores it on the manager. A fresh download, or a missing cache for the locale, is parsed from
 * the supplied bytes, and the chosen table is then written to that cache on a background thread.
 * Otherwise the cached table is read back.
 */
package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.util.Logger;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

/**
* Load and write dynamic strings to a cached file based on the requested locale.
 */
final class DynamicStringsCallback implements WatchListener {
    private final FlipboardManager service;

    DynamicStringsCallback(FlipboardManager service) {
        this.service = service;
    }

    @Override
    public final void onLoaded(String key, byte[] data, boolean downloaded)
            throws IOException {
        try {
            Locale locale = Locale.getDefault();
            String lang = locale.getLanguage();
            String fullLocale = locale.toString();
            String fallback = FlipboardManager.toLocaleFallback(lang, fullLocale);
            WatchedFile file = this.service.dynamicStringFiles.get(key);
            // The cache name is the watched file's path with the full locale appended. For
            // example, ".../strings.json" plus "en_US" gives ".../strings.jsonen_US", so each
            // locale gets its own cache.
            String cachePath = file.getLocalFile().getAbsolutePath() + fullLocale;
            File cacheFile = new File(cachePath);
            JsonObject strings;
            // A cached table is reused only when the data was not just downloaded, so a new
            // download always replaces the cache for the locale.
            if (downloaded || !cacheFile.exists()) {
                JsonObject allStrings = new ApiReader(data).readObject();
                JsonObject fullSet = null;
                // Lookup order: the full locale such as "en_US", then the fallback derived from
                // language and locale, then "zh-Hans" on China builds or "en" otherwise.
                if (allStrings.has(fullLocale)) {
                    fullSet = allStrings.getObject(fullLocale);
                } else if (allStrings.has(fallback)) {
                    fullSet = allStrings.getObject(fallback);
                } else {
                    String fallbackLanguage;
                    if (FlipboardManager.isChinaBuild) {
                        fallbackLanguage = "zh-Hans";
                    } else {
                        fallbackLanguage = "en";
                    }

                    if (allStrings.has(fallbackLanguage)) {
                        fullSet = allStrings.getObject(fallbackLanguage);
                    } else {
                        Logger.mainLogger.warn("unable to find dynamic strings for %s: keys=%s",
                                fallback, allStrings.keySet());
                        // With no match, an empty table is stored and cached, so later lookups
                        // find nothing rather than failing.
                        fullSet = new JsonObject();
                    }
                }
                strings = fullSet;
                // Write it to file in a thread:
                Thread writerThread = new DynamicStringsWriter(this, "write-localized-dynamicstrings", cacheFile, strings);
                // The write runs in parallel; the table is assigned to the manager below without
                // waiting for it to finish.
                writerThread.start();
            } else {
                FileInputStream in = new FileInputStream(cacheFile);
                try {
                    strings = new ApiReader(in).readObject();
                } finally {
                    in.close();
                }
            }
            this.service.dynamicStrings = strings;
        } catch (IOException e) {
            FlipboardManager.serviceLog.warn("failed to parse dynamicStrings.json: %-E", e);
            throw e;
        }
    }

    @Override
    public final void onError(String key) {
        FlipboardManager.serviceLog.warn("fail loading dynamicStrings: %s", key);
    }

    @Override
    public final void onMaintenance(String key) {
        FlipboardManager.serviceLog.warn("fail loading dynamicStrings, maintenance: %s", key);
    }
}
