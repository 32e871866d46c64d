/*
 * Long-click handler shared by editable tiles. Unless the display state is active or flagged, it
 * passes the view's TOCView ancestors to TileLongClickCallback to start a drag. It always returns
 * true, consuming the long click.
 */
package flipboard.gui.toc;

import android.view.View;

import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

final class TileLongClickListener implements View.OnLongClickListener {
    @Override
    public final boolean onLongClick(final View v) {
        FlipboardManager fm = FlipboardManager.instance;
        if (fm.isDisplayStateActive() || fm.isDisplayStateFlagged()) {
            // Do nothing.
        } else {
            AndroidUtil.forEachAncestorOfType(v, TOCView.class, new TileLongClickCallback(this, v));
        }
        return true;
    }
}
