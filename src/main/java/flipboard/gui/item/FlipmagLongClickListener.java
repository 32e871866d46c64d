/*
 * Long-click listener that reports every long press as handled and does nothing else, so no
 * default long-press behaviour follows.
 */
package flipboard.gui.item;

import android.view.View;

final class FlipmagLongClickListener implements View.OnLongClickListener {
    final FlipmagDetailViewTablet tablet;

    FlipmagLongClickListener(FlipmagDetailViewTablet flipmagDetailViewTablet) {
        this.tablet = flipmagDetailViewTablet;
    }

    @Override
    public final boolean onLongClick(View view) {
        return true;
    }
}
