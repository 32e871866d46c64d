/*
 * Opens a section when its cover is tapped, unless the manager's display state is active. The
 * click is reported to AdManager and origin extras are attached. Magazine section items launch a
 * Section built from the magazine, which is added to the user's sections if new; other items
 * launch the cover's own section.
 */
package flipboard.gui.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.activities.FeedActivity;
import flipboard.service.AdManager;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class SectionItemClickListener implements View.OnClickListener {
	final SectionItemCoverImage coverImage;

	SectionItemClickListener(SectionItemCoverImage coverImage) {
		this.coverImage = coverImage;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View v) {
		// While the display state is active, taps are ignored.
		if (!FlipboardManager.instance.isDisplayStateActive()) {
			AdManager.reportClick(coverImage.item.dedupeKey, null);

			Bundle extras = new Bundle();
			extras.putString("source", "sectionItem");
			extras.putString("originSectionIdentifier", coverImage.section.getSectionId());

			// Only section items with a magazine remote id take the magazine path; item.type must
			// be non-null here.
			if (coverImage.item.type.equals("section") && coverImage.item.magazine != null && coverImage.item.magazine.remoteId != null) {
				Section section = new Section(coverImage.item.magazine.remoteId, coverImage.item.magazine.title, coverImage.item.magazine.service, coverImage.item.magazine.getImageUrl(),
						coverImage.item.magazine.isRead);
				// The lookup by section id keeps the user's list from gaining a second copy of the
				// same section.
				if (FlipboardManager.instance.getCurrentUser().findSection(section.getSectionId()) == null) {
					FlipboardManager.instance.getCurrentUser().addSection(section);
				}
				Intent intent = section.createIntent(coverImage.getContext(), extras);
				coverImage.getContext().startActivity(intent);
			} else {
				((FeedActivity) coverImage.getContext()).startActivity(coverImage.section.createIntent(coverImage.getContext(), extras));
			}
		}
	}
}
