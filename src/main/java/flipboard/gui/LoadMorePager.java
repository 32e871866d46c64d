/*
 * A placeholder feed entry of kind 12. Each getKind call asks the section to fetch more, unless
 * the section reports that its feed has ended.
 */
package flipboard.gui;

import flipboard.model.FeedItemBase;
import flipboard.service.Section;

final class LoadMorePager extends FeedItemBase {
	final Section section;

	LoadMorePager(Section section) {
		this.section = section;
	}

	@Override
	public final int getKind() {
		if (!this.section.isEndOfFeed()) {
			this.section.fetchMore(true);
		}
		return 12;
	}
}
