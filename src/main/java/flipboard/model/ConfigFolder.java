/*
 * Folder of ConfigSection entries that are exposed as feed children and reported as kind 3.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class ConfigFolder extends FeedItemBase {

    public String key;

    public String label;

    public String name;

    public String layout;

    public List<ConfigSection> items;

    public int depth;

    public boolean collapsed;
    public boolean showInline;
    public int minVersion;
    public String folderId;
    public String title;
    public String description;
    public String icon;
    public boolean isFavicon;
    public String remoteid;
    public String language;
    public String categoryTitle;

    /** The drawer's rows show a folder by the title that the content guide gives it. */
    @Override
    public String getId2() {
        return title != null ? title : getLabel();
    }

    @Override
    public List<FeedItem> getChildren() {
        if (childItems == null) {
            childItems = new ArrayList<FeedItem>();
            if (items != null) {
                childItems.addAll(items);
            }
        }
        return childItems;
    }

    @Override
    public void setChildren(List<FeedItem> children) {
        this.childItems = children;
    }

    @Override
    public int getKind() {
        return 3;
    }
}
