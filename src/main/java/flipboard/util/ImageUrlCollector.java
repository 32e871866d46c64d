/*
 * Fills a shared map of image selectors from a JSON response keyed by id, then hands the whole map
 * to an optional listener. Only ids in the requested list are looked up, ids absent from the
 * response leave the map unchanged, and errors are passed straight to the listener.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.model.ImageSelector;
import flipboard.service.ResultCallback;
import flipboard.service.ResultCallback2;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

final class ImageUrlCollector implements ResultCallback {
    final LinkedHashMap imageMap;
    final List ids;
    final ResultCallback2 listener;

    ImageUrlCollector(LinkedHashMap imageMap, List ids, ResultCallback2 listener) {
        this.imageMap = imageMap;
        this.ids = ids;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        // Writes happen under the map's own lock so other code synchronizing on the same map sees
        // complete updates; the listener is called after the lock is released.
        synchronized (imageMap) {
            for (Iterator i = ids.iterator(); i.hasNext();) {
                String key = (String) i.next();
                JsonObject json = (JsonObject) jsonObject.get(key);
                if (json != null) {
                    String largeURL = json.getString("largeURL");
                    String mediumURL = json.getString("mediumURL");
                    String smallURL = json.getString("smallURL");
                    imageMap.put(key, new ImageSelector(largeURL, mediumURL, smallURL));
                }
            }
        }
        if (listener != null) {
            listener.onResult(imageMap);
        }
    }

    @Override
    public final void onError(String s) {
        if (listener != null) {
            listener.onError(s);
        }
    }
}
