/*
 * Click handler kept for a CoverPage. It climbs from the clicked view's parent to the nearest
 * DetailPagerView ancestor and starts its auto flip with 25.0F and 500, so the clicked view must
 * sit inside one.
 */
package flipboard.gui.toc;

import android.view.View;

import flipboard.gui.anim.DetailPagerView;

final class ParentScrollClickListener implements View.OnClickListener {
    final CoverPage coverPage;

    ParentScrollClickListener(CoverPage coverPage) {
        this.coverPage = coverPage;
    }

    @Override
    public final void onClick( View v) {
        DetailPagerView detailPagerView;
        View view;
        for (view = (View)v.getParent(); !( view instanceof DetailPagerView); view = (View) view.getParent()) {
        }
        detailPagerView = (DetailPagerView) view;
        detailPagerView.startAutoFlip(25.0F, 500);
    }
}
