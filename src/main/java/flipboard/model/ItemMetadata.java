/*
 * Metadata container that ApiResponse edits and DataRecord copies: ids, share settings, callbacks
 * kept unkeyed or per key, feeds, groups and default settings.
 */
package flipboard.model;

import flipboard.json.JsonObject;

import java.util.List;
import java.util.Map;

public final class ItemMetadata extends BaseModel {
    
    public List<String> ids;
    
    public JsonObject share;
    
    public Map<String,List<Author2>> keyedItems;
    
    public List<Author2> items;

    public List<Feed> feeds;

    public List<String> groups;

    public List<String> hiddenGroups;

    public String title;

    public JsonObject defaultSettings;

    public boolean enabled;
}
