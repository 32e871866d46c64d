/*
 * Opens the section named by the page group's franchise subtitle when the read-more view is
 * clicked. The intent carries source "franchiseReadMore" and asks for an update if needed. Nothing
 * happens when the subtitle is null.
 */
package flipboard.gui.section;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.service.Section;

final class ReadMoreClickListener implements View.OnClickListener {
    final SectionPageLayout page;

    ReadMoreClickListener(SectionPageLayout page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        if (this.page.group.franchise.subtitle != null) {
            Section dest = this.page.appState.getCurrentUser().findSection(this.page.group.franchise.subtitle);
            // An unknown section is created from the subtitle and title and added to the current
            // user before it is opened, so later lookups find it.
            if (dest == null) {
                dest = new Section(this.page.group.franchise.subtitle, this.page.group.franchise.title, null, null, false);
                this.page.appState.getCurrentUser().addSection(dest);
            }
            Bundle b = new Bundle();
            b.putString("source", "franchiseReadMore");
            Intent intent = dest.createIntent(this.page.getContext(), b);
            intent.putExtra("update_section_if_needed", true);
            this.page.getContext().startActivity(intent);
        }
    }
}
