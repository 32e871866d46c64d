/*
 * Section response holding feed groups plus status fields, able to flatten its groups into a
 * single item list.
 */
package flipboard.model;

import java.util.ArrayList;
import java.util.List;

public final class SectionGroup extends BaseSection {
	public String title;
	public List<FeedGroup> sections;
	public List<FeedGroup> fallbackSections;
	public int errorCode;
	public String errorMessage;
	public String message;
	public String displayMessage;
	public int code;
	public boolean success;
	public long time;

	public final List<FeedItem> getItems() {
		// fallbackSections are used only when sections is null, not when it is empty.
		return flatten(this.sections != null ? this.sections : this.fallbackSections);
	}

	public static List<FeedItem> flatten(List<FeedGroup> sections) {
		// A null list yields an empty result. Example: group A and collapsed group B with children
		// b1 and b2 give A, a label for B, b1, b2.
		List items = new ArrayList(sections != null ? sections.size() : 0);
		if (sections != null) {
			for (FeedItem f : sections) {
				// collapsed groups are replaced by a label followed by their children
				if ((f instanceof FeedGroup) && (((FeedGroup) f).isCollapsed)) {
					items.add(new LabeledItem(String.valueOf(f.getLabel()), null));
					items.addAll(f.getChildren());
				} else {
					items.add(f);
				}
			}
		}
		return items;
	}
}
