/*
 * Model holding a list of FeedItem2 items, with no behavior.
 */
package flipboard.model;

import java.util.List;

public final class ItemSet extends BaseModel {
	public List<FeedItem2> items;
}
