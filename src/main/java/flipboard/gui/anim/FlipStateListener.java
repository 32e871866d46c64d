/*
 * One-shot observer: on FLIPS_IDLE it posts a FindFakeViewRunnable to the UI thread and
 * unregisters itself, ignoring other events. what must be a PagerEvent or null, or the cast
 * throws.
 */
package flipboard.gui.anim;

import flipboard.service.FlipboardManager;
import flipboard.util.Observer;

final class FlipStateListener implements Observer {
    final DetailPagerView owner;

    FlipStateListener(DetailPagerView owner) {
        this.owner = owner;
    }

    public final void onEvent(Object fromWhom, Object what, Object arg) {
        if ((PagerEvent)what == PagerEvent.FLIPS_IDLE) {
            FlipboardManager.instance.postToUiThread(new FindFakeViewRunnable(this));
            this.owner.removeFlipListener(this);
        }
    }
}
