package flipboard.util;

import flipboard.model.ImageSelector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Map capped at the cache size of {@link AndroidUtil}; the oldest inserted entry is evicted first.
 */
final class LruMap extends LinkedHashMap<String, ImageSelector> {
    LruMap(int maxCacheSize) {
        super(maxCacheSize, 0.75f, false);
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, ImageSelector> eldest) {
        return size() > AndroidUtil.cacheSize;
    }
}
