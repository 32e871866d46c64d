/*
 * Named list of item summaries, used for an item's gallery and reason.
 */
package flipboard.model;

import java.util.List;

public final class ItemGroup extends BaseModel {
    public String name;
    public List<FeedItemSummary> items;
}
