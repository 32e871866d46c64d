/*
 * Access-ordered string map that drops its least recently used entry once it grows past 1000
 * entries.
 */
package flipboard.service;

import java.util.LinkedHashMap;
import java.util.Map;

final class LruStringCache extends LinkedHashMap<String, String> {
    final ActivityCache owner;

    LruStringCache(ActivityCache owner) {
        // 100 is only the starting capacity; true makes each read move its entry to the most
        // recent end.
        super(100, 1.0f, true);
        this.owner = owner;
    }

    @Override
    protected final boolean removeEldestEntry(Map.Entry<String, String> entry) {
        return size() > 1000;
    }
}
