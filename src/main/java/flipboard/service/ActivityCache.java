/*
 * Caches commentary items as JSON by id, both in memory and in an SQLite table. The constructor
 * prunes rows that expired more than two days ago and preloads the rest. storeResult writes
 * fetched items to both stores. load skips ids already claimed in requestedIds. For the rest it
 * either answers from memory, when the network is unavailable or in on-demand mode, or fetches
 * through the base manager with a RefreshCallback.
 */
package flipboard.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import flipboard.io.NetworkManager;
import flipboard.json.ApiReader;
import flipboard.json.JsonWriter;
import flipboard.model.CommentaryItem;
import flipboard.model.CommentaryResult;
import flipboard.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ActivityCache {

    static final Logger log = Logger.getLogger("activity");

    final SQLiteDatabase database;

    /**
     * Used as a concurrent set of ids passed to load; putIfAbsent lets only the first caller claim
     * each id.
     */
    final ConcurrentHashMap<String, String> requestedIds = new ConcurrentHashMap<String, String>();
    final Map<String, String> dataById = new LruStringCache(this);

    /**
     * Stores fetched commentaries in memory and in the database.
     */
    void storeResult(CommentaryResult result) {
        if (result.items != null) {
            long now = System.currentTimeMillis();
            for (CommentaryItem item : result.items) {
                String data = JsonWriter.toJson(item);
                dataById.put(item.id, data);
                // timestamp acts as a lifetime in seconds: 60 with now at 1,000,000 ms gives
                // 1,060,000 ms, stored as 1060 seconds to match the seconds-based cutoff in the
                // constructor.
                long expires = item.timestamp * 1000L + now;
                Cursor c = database.rawQuery(
                        "INSERT OR REPLACE INTO activity (id,expires,data) VALUES (?,?,?)",
                        new String[] { item.id, String.valueOf(expires / 1000L), data });
                // rawQuery only prepares the statement; moving the cursor makes the insert run,
                // and the finally block closes the cursor even if that move throws.
                try {
                    c.moveToFirst();
                } finally {
                    c.close();
                }
            }
        }
    }

    public ActivityCache(Context context) {
        ActivityDatabaseHelper h = new ActivityDatabaseHelper(this, context,
                "activity-v1.db");
        database = h.getWritableDatabase();
        // expires is stored in seconds, so the cutoff is now minus two days (172,800,000 ms),
        // divided by 1000.
        String where = "expires < ?";
        database
                .delete("activity",
                        where,
                        new String[] { String
                                .valueOf((System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000) / 1000) });
        // Rows enter the map in ascending expiry order.
        Cursor c = database.rawQuery(
                "SELECT id, data FROM activity ORDER BY expires", null);
        try {
            while (c.moveToNext()) {
                dataById.put(String.valueOf(c.getString(0)), c.getString(1));
            }
        } finally {
            c.close();
        }
    }

    public final void load(final List<String> ids,
            final CommentaryCallback callback) {

        List<String> filteredIds = null;
        for (String id : ids) {
            if (id != null && requestedIds.putIfAbsent(id, id) == null) {
                if (filteredIds == null) {
                    filteredIds = new ArrayList<String>();
                }
                filteredIds.add(id);
            }
        }
        // With nothing new to request, the callback still fires at once with an empty item list.
        if (filteredIds == null) {
            CommentaryResult result = new CommentaryResult();
            result.items = new ArrayList<CommentaryItem>();
            callback.onResult(result);
        } else if (!NetworkManager.instance.isNetworkAvailable()) {
            loadCached(filteredIds, callback);
        } else if (NetworkManager.instance.isOnDemand()) {
            loadCached(filteredIds, callback);
        } else {
            User user = FlipboardManager.instance.getCurrentUser();

            FlipboardManager.instance.getBaseManager().fetchCommentary(user, filteredIds,
                    new RefreshCallback(this, filteredIds, callback));
        }
    }

    private void loadCached(List<String> filteredIds,
            CommentaryCallback callback) {
        // load never passes an empty list; if one arrives here, the callback is not called.
        if (filteredIds == null || filteredIds.size() == 0) {
            return;
        }
        try {
            List<CommentaryItem> items = new ArrayList<CommentaryItem>();
            for (String id : filteredIds) {
                String data = dataById.get(id);
                if (data != null) {
                    ApiReader reader = new ApiReader(data);
                    CommentaryItem item = reader.readCommentaryItem();
                    // Cached hits get timestamp 60, and unknown ids get a placeholder holding only
                    // the id with timestamp 10, so the result has one item per requested id.
                    item.timestamp = 60;
                    items.add(item);
                } else {
                    CommentaryItem item = CommentaryItem
                            .create();
                    item.id = id;
                    item.timestamp = 10;
                    items.add(item);
                }
            }
            CommentaryResult result = new CommentaryResult();
            result.items = items;
            callback.onResult(result);
        } catch (IOException e) {
            Logger.mainLogger.warn(e);
            CommentaryResult result = new CommentaryResult();
            result.items = new ArrayList<CommentaryItem>();
            callback.onResult(result);
        }
    }
}
