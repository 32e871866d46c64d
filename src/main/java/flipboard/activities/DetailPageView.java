package flipboard.activities;

import android.content.Context;

import flipboard.gui.anim.DetailPagerView;

final class DetailPageView extends DetailPagerView {
    final DetailActivity activity;
    DetailPageView(DetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final int getFlipLayerCount() {
        return 4;
    }

    @Override
    protected final boolean canFlip() {
        return false;
    }
}
