/*
 * Feed group node that may nest child groups and exposes them as a flattened item list, built
 * lazily and then cached.
 */
package flipboard.model;

import java.util.List;

public final class FeedGroup extends SectionLink {
	public String key;
	public String name;
	public boolean isSelected;
	public ImageData image;
	public Author3 edition;
	public ConfigBrick layout;
	public List<FeedGroup> children;
	public boolean isPinnedFlag;
	public boolean isExpandedFlag;
	public String parentTitle;
	public boolean isCollapsed;

	@Override
	public final List<FeedItem> getChildren() {
		// Flattens only once, so later changes to children are not reflected. Collapsed children
		// contribute a label followed by their own children.
		if ((this.childItems == null) && (this.children != null)) {
			this.childItems = SectionGroup.flatten(this.children);
		}
		return this.childItems;
	}

	@Override
	public final boolean hasChildren() {
		// A parentTitle alone makes the group report children even when super finds none.
		return (super.hasChildren()) || (this.parentTitle != null);
	}

	@Override
	public final int getKind() {
		return 8;
	}

	@Override
	public final boolean isPinned() {
		return isPinnedFlag;
	}

	@Override
	public final boolean isExpanded() {
		return isExpandedFlag;
	}
}
