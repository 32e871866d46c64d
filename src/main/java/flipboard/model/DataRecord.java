/*
 * Stored record of item metadata with a name, a count and an update time. The copy constructor
 * builds the editable snapshot that ApiResponse works on, and encodeContent appends parsed feeds
 * to its metadata.
 */
package flipboard.model;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.json.JsonSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DataRecord extends BaseModel {
    
    public ItemMetadata metadata;
    
    public String name;
    
    public String count;
    
    public long updatedAt;
    
    public boolean dirty;
    public String type;
    public boolean unmodified;
    
    public DataRecord () {
    }
    
    /**
     * ids and items get new lists with the same elements. keyedItems copies only the map, so each
     * per-key list is still shared with the source. share and hiddenGroups are shared references,
     * and groups is not copied.
     */
    public DataRecord(DataRecord otherRecord) {
        this.metadata = new ItemMetadata();
        if (otherRecord != null) {
            this.name = otherRecord.name;
            this.updatedAt = otherRecord.updatedAt;
            this.count = otherRecord.count;
            if (otherRecord.metadata != null) {
                if (otherRecord.metadata.ids != null) {
                    this.metadata.ids = new ArrayList<String>(otherRecord.metadata.ids);
                }
                if (otherRecord.metadata.items != null) {
                    this.metadata.items = new ArrayList<Author2>(otherRecord.metadata.items);
                }
                if (otherRecord.metadata.keyedItems != null) {
                    this.metadata.keyedItems = new HashMap<String,List<Author2>>(otherRecord.metadata.keyedItems);
                }
                this.metadata.share = otherRecord.metadata.share;
                this.metadata.hiddenGroups = otherRecord.metadata.hiddenGroups;
                this.metadata.title = otherRecord.metadata.title;
                if (otherRecord.metadata.defaultSettings != null) {
                    this.metadata.defaultSettings = (JsonObject) otherRecord.metadata.defaultSettings.clone();
                }
            }
        }
        // Whether or not anything was copied, ids, items and keyedItems always end up non-null.
        if (this.metadata.ids == null) {
            this.metadata.ids = new ArrayList<String>();
        }
        if (this.metadata.items == null) {
            this.metadata.items = new ArrayList<Author2>();
        }
        if (this.metadata.keyedItems == null) {
            this.metadata.keyedItems = new HashMap<String,List<Author2>>();
        }
        // feeds always starts empty; the source's feeds are never carried over.
        this.metadata.feeds = new ArrayList<Feed>();
    }
    
    /**
     * Serializes each page of JSON objects and parses it back as sections, then appends them all
     * to feeds in page order. A null pages list does nothing.
     */
    public void encodeContent(List<List<JsonObject>> pages) throws IOException {
        if (pages != null) {
            if (metadata.feeds == null) {
                metadata.feeds = new ArrayList<Feed>();
            }
            ApiReader parser = null;
            for (List<JsonObject> condition : pages) {
                byte[] bytes = JsonSerializer.writeConditions(condition);
                // One ApiReader is created for the first page and refilled with setInput for each
                // later page, so a single reader object serves every page.
                if (parser == null) {
                    parser = new ApiReader(bytes);
                } else {
                    parser.setSource(bytes, 0, bytes.length);
                }
                metadata.feeds.addAll(parser.readFeeds());
            }
        }
    }
}
