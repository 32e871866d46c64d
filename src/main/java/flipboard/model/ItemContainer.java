/*
 * Container of feed items with optional layouts. It can find its pagebox layout, request image
 * metadata for its items' raw URLs, and compare its layout with another container's.
 */
package flipboard.model;

import flipboard.service.ResultCallback2;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ItemContainer extends BaseModel {
	public String id;
	public String title;
	public String subtitle;
	public String etag;
	public String lastUpdate;
	public boolean isHeadline;
	public List<FeedItem2> items = new ArrayList(10);
	public List<PageboxLayout> layouts;

	public final PageboxLayout findPageboxLayout() {
		if (this.layouts != null) {
			for (PageboxLayout layout : this.layouts) {
				// The first layout in list order whose type is pageboxGrid or pageboxList wins.
				if ((layout.type.equals("pageboxGrid")) || (layout.type.equals("pageboxList"))) {
					return layout;
				}
			}
		}
		return null;
	}

	public final void loadImages(final ResultCallback2<LinkedHashMap<String, ImageSelector>> callback) {
		if (this.items != null) {
			// Collects the non-null raw URLs. When there are none, or items is null, the callback
			// gets an error instead of a metadata request.
			List urls = new ArrayList(this.items.size());
			for (FeedItem2 item : this.items) {
				if (item.rawUrl != null) {
					urls.add(item.rawUrl);
				}
			}

			if (!urls.isEmpty()) {
				AndroidUtil.loadImageMetadata(urls, callback);
			} else {
				reportNoItems(callback);
			}
		} else {
			reportNoItems(callback);
		}
	}

	private static void reportNoItems(ResultCallback2<LinkedHashMap<String, ImageSelector>> callback) {
		if (callback != null) {
			// A null callback is allowed and simply receives nothing.
			callback.onError("No items");
		}
	}

	public final boolean isSameLayout(ItemContainer itemContainer) {
		if (itemContainer != null) {
			PageboxLayout layout = findPageboxLayout();
			PageboxLayout otherLayout = itemContainer.findPageboxLayout();
			if ((layout != null) && (otherLayout != null)) {
				// Two pagebox layouts match on color alone. If both are missing they match, and if
				// only one is missing they do not. A null container never matches.
				return findPageboxLayout().color == itemContainer.findPageboxLayout().color;
			} else if (layout == otherLayout) {
				return true;
			}
		}
		return false;
	}
}
