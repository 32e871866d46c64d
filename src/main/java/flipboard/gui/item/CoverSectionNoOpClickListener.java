/*
 * Click listener tied to a cover section item that accepts clicks and performs no action on them.
 */
package flipboard.gui.item;

import android.view.View;

final class CoverSectionNoOpClickListener implements View.OnClickListener {
    final CoverSectionItemTablet tablet;

    CoverSectionNoOpClickListener(CoverSectionItemTablet coverSectionItemTablet) {
        this.tablet = coverSectionItemTablet;
    }

    @Override
    public final void onClick(View view) {
    }
}
