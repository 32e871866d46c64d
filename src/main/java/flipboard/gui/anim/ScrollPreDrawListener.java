/*
 * Before each draw, queues a ScrollPreDrawRunnable on the UI thread. It passes itself twice: as
 * the source of scroller and page, and as the listener to remove once the scroller has drawn.
 */
package flipboard.gui.anim;

import android.view.ViewTreeObserver;

import flipboard.gui.toc.TocTileView;
import flipboard.service.FlipboardManager;

final class ScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final DetailPagerView owner;
    final TocTileView scroller;
    final FlipGLPage page;

    ScrollPreDrawListener(DetailPagerView owner, TocTileView scroller, FlipGLPage page) {
        this.owner = owner;
        this.scroller = scroller;
        this.page = page;
    }

    public final boolean onPreDraw() {
        FlipboardManager.instance.postToUiThread(new ScrollPreDrawRunnable(this, this));
        return true;
    }
}
