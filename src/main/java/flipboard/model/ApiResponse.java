/*
 * Wraps a DataRecord named state and edits its ItemMetadata in place: id lists, callback lists
 * kept unkeyed or grouped by key, feeds, groups and share settings. Mutators that change content
 * set the transient dirty flag, which tells a caller that a save is needed; Java serialization
 * skips that flag. Most methods dereference state and state.metadata directly, so a record must be
 * attached first. The copy constructor guarantees this by always producing a record with non-null
 * id, item and keyed lists.
 */
package flipboard.model;

import flipboard.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ApiResponse extends BaseSection {
    
    static final String USER_KEY = String.valueOf("user");
    
    public int index;
    
    public String key = USER_KEY;
    
    public String label;
    
    public DataRecord state;

    public transient boolean dirty;
    public int code;
    public String displaymessage;
    public int errorcode;
    public String errormessage;
    public String message;
    public String revision;
    public boolean success;
    public long time;
    public int userid;

    public ApiResponse() {
    }
    
    /**
     * Shares the root response's first record instead of copying it, so edits made here change
     * that response's data.
     */
    public ApiResponse(Response root) {
        this.state = root.getRoot().dataRecords.get(0);
    }
    
    /**
     * A null source, or a source with null state, yields an empty record whose metadata lists are
     * already created.
     */
    public ApiResponse(ApiResponse src) {
        this.state = new DataRecord(src == null ? null : src.state);
    }
    
    public boolean isNull() {
        return this.state == null;
    }
    
    public boolean addId(String itemId) {
        // Returns false without adding when ids is null; this method can raise dirty but never
        // clears it.
        boolean added = this.state.metadata.ids != null && this.state.metadata.ids.add(itemId);
        this.dirty |= added;
        return added;
    }
    
    public boolean containsId(String itemId) {
        return this.state.metadata.ids != null && this.state.metadata.ids.contains(itemId);
    }

    public void addFeed(Feed feed) {
        this.state.metadata.feeds.add(feed);
        dirty = true;
    }
        
    /**
     * With a key, the list for that key is created inside keyedItems on first use; without a key,
     * the unkeyed items list is used. A callback is taken only if it has a key plus an id or a
     * slug, the fields Author2.equals compares. Duplicates under that equality are skipped, so
     * passing A, B and an entry equal to A adds only A and B, and added ends at 2.
     */
    public boolean addCallbacks(List<Author2> callbacks, String key) {
        List<Author2> list;
        if (key != null) {
            ItemMetadata metadata = state.metadata;
            if (metadata.keyedItems == null) {
                metadata.keyedItems = new HashMap<String, List<Author2>>();
            }
            list = metadata.keyedItems.get(key);
            if (list == null) {
                list = new ArrayList<Author2>();
                state.metadata.keyedItems.put(key, list);
            }
        } else {
            ItemMetadata metadata = state.metadata;
            if (metadata.items == null) {
                metadata.items = new ArrayList<Author2>();
            }
            list = metadata.items;
        }
        int added = 0;
        for (Author2 cb : callbacks) {
            if ((cb.id != null || cb.slug != null) && cb.key != null) {
                if (!list.contains(cb)) {
                    list.add(cb);
                    added++;
                }
            }
        }
        // dirty is raised when something was added and is never cleared here.
        dirty |= added > 0;
        return added > 0;
    }

    public boolean removeCallbacks(List<Author2> callbacks, String key) {
        List<Author2> list;
        // When a key is given but no keyed map exists, removal falls back to the unkeyed items
        // list. Matching uses Author2.equals, so key plus id or slug decide which entries are
        // removed.
        if (key != null && state.metadata.keyedItems != null) {
            list = state.metadata.keyedItems.get(key);
        } else {
            list = state.metadata.items;
        }
        int removed = 0;
        if (list != null) {
            for (Author2 cb : callbacks) {
                if (list.remove(cb)) {
                    removed++;
                }
            }
        }
        dirty |= removed > 0;
        return removed > 0;
    }

    /**
     * The unkeyed list is checked first whatever the key, then the list stored under key.
     */
    public boolean hasCallback(Author2 callback, String key) {
        if (state == null || state.metadata == null) {
            return false;
        }
        if (state.metadata.items != null && state.metadata.items.contains(callback)) {
            return true;
        }
        if (key != null && state.metadata.keyedItems != null) {
            List<Author2> list = state.metadata.keyedItems.get(key);
            return list != null && list.contains(callback);
        }
        return false;
    }
    
    public int getCount() {
        // -1 means no count was recorded; a count that is not numeric throws
        // NumberFormatException.
        return state.count == null ? -1 : Integer.parseInt(state.count);
    }
    
    public List<String> getGroups() {
        return state.metadata.groups;
    }
    
    public void setGroups(List<String> groups) {
        state.metadata.groups = groups;
        dirty = true;
    }
    
    public JsonObject getSettings() {
        // Returns a new JsonObject built from share, or an empty one when share is unset, so
        // callers never receive null.
        return this.state.metadata.share != null ? new JsonObject(this.state.metadata.share) : new JsonObject();
    }
    
    public void setSettings(JsonObject settings) {
        this.state.metadata.share = settings;
        dirty = true;
    }
    
}
