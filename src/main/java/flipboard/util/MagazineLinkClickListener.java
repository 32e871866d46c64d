/*
 * Click listener that closes the optional popover and opens the linked magazine as a new Section
 * built from the stored summary. Extras record the source, the section the link came from and the
 * link type.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.os.Bundle;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.PopoverWindow;
import flipboard.model.FeedItemSummary;
import flipboard.service.Section;

final class MagazineLinkClickListener implements DialogInterface.OnClickListener {
    final PopoverWindow dialog;
    final Section section;
    final FeedItemSummary summary;
    final FlipboardActivity activity;

    MagazineLinkClickListener(PopoverWindow popoverWindow, Section section, FeedItemSummary feedItemSummary, FlipboardActivity flipboardActivity) {
        this.dialog = popoverWindow;
        this.section = section;
        this.summary = feedItemSummary;
        this.activity = flipboardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The popover may be null, in which case nothing is dismissed.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        Bundle extras = new Bundle();
        extras.putString("source", "sectionLink");
        // section must be non-null here, because its id becomes originSectionIdentifier.
        extras.putString("originSectionIdentifier", this.section.getId());
        extras.putString("linkType", "magazine");
        SocialHelper.openSection(new Section(this.summary), this.activity, extras);
    }
}
