/*
 * Detail pager view for DetailActivity. It never flips by itself and keeps four flip layers. While
 * a bitmap is pending it draws only pages whose bitmap is pending or the page at the pending
 * index.
 */
package flipboard.activities;

import android.content.Context;

import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.anim.FlipPage;

final class DetailFlipperView extends DetailPagerView {

    final DetailActivity activity;

    DetailFlipperView(DetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onPrepare() {
    }

    @Override
    protected final int getFlipLayerCount() {
        return 4;
    }

    @Override
    protected final boolean canFlip() {
        return false;
    }

    @Override
    protected final boolean shouldDrawPage(FlipPage page, int offScreen) {
        // Without the pending check, drawing falls back to the base class rule.
        if (checkBitmapPending) {
            return page.bitmapPending || offScreen == pendingIndex;
        } else {
            return super.shouldDrawPage(page, offScreen);
        }
    }

    @Override
    protected final int getPageWindow() {
        return pageWindow;
    }
}
