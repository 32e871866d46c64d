/*
 * Sends every click on an item view to the fragment's onItemClick, passing the clicked view along.
 */
package flipboard.gui.section;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final SectionFragment section;

    ItemClickListener(SectionFragment sectionFragment) {
        this.section = sectionFragment;
    }

    @Override
    public final void onClick(View v) {
        this.section.onItemClick(v);
    }
}
