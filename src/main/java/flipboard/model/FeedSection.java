/*
 * Section link model that can be built empty, from a Section or from a MagazineItem. Each
 * constructor sets sectionType to mark which source produced it.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.SuggestionType;

public class FeedSection extends SectionLink {
	public boolean enabled;
	public String feedTitle;
	public String label;
    public float weight;
	public String slug;
	public String feedUrl;
	public String coverUrl;
	/**
	 * Declared transient. The no-argument constructor sets it to Undefined.
	 */
	public transient SuggestionType sectionType;
	public float scrollRatio;
	public float opacity;
	public String sectionId;
	public boolean isHidden;
	public long lastOpened;
	public long lastUpdated;
	public String categoryTitle;

	public FeedSection() {
		this.sectionType = SuggestionType.Undefined;
	}

	@Override
	public int getKind() {
		return 7;
	}

	/**
	 * Copies key, id, image and title from the section. subtitle, summary and imageUrl are filled
	 * only when the section has feed data.
	 */
	public FeedSection(Section section) {
		sectionType = SuggestionType.GeneralSection;
		remoteId = section.getSectionKey();
		idValue = section.getId();
		altImageUrl = section.getImage();
		title = section.getTitle();

		Feed feed = section.getSectionData();
		if (feed != null) {
			// For a logged-in service section, the image comes from the current user's account for
			// that service and the type becomes AccountHome.
			if (section.isLoggedInServiceSection()) {
				this.imageUrl = FlipboardManager.instance.getCurrentUser().findAccountByName(section.getService()).getImage();
				this.sectionType = SuggestionType.AccountHome;
			} else {
				this.imageUrl = feed.imageUrl;
			}

			this.subtitle = feed.subtitle;
			this.summary = feed.description;
		}
	}

	public FeedSection(MagazineItem magazine) {
		sectionType = SuggestionType.Magazine;
		remoteId = magazine.rawUrl;
		idValue = magazine.sourceUrl;
		altImageUrl = magazine.getBestTitle();
		imageUrl = magazine.getImageUrl();
	}
}
