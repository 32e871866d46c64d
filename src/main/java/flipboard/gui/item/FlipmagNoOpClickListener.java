/*
 * Click listener tied to a cover section item that receives clicks and leaves them without effect.
 */
package flipboard.gui.item;

import android.view.View;

final class FlipmagNoOpClickListener implements View.OnClickListener {
    final CoverSectionItemTablet tablet;

    FlipmagNoOpClickListener(CoverSectionItemTablet coverSectionItemTablet) {
        this.tablet = coverSectionItemTablet;
    }

    @Override
    public final void onClick(View view) {
    }
}
