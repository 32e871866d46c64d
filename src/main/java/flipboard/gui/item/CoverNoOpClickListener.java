/*
 * Click listener tied to a cover section item that takes each click and does nothing with it.
 */
package flipboard.gui.item;

import android.view.View;

final class CoverNoOpClickListener implements View.OnClickListener {
    final CoverSectionItemTablet tablet;

    CoverNoOpClickListener(CoverSectionItemTablet coverSectionItemTablet) {
        this.tablet = coverSectionItemTablet;
    }

    @Override
    public final void onClick(View view) {
    }
}
