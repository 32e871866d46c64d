/*
 * Lays a magazine list out as ViewPager pages of up to six thumbnails, in two rows of three.
 * Callers must call setMagazines before the pager asks for its count, because getCount reads the
 * list size. Every page is rebuilt on each data change. While a page is built, a thumbnail can be
 * auto-selected through ShareActivity in two cases: when the current user has no magazines and the
 * thumbnail carries the default magazine title, or when it matches the pending selectedMagazine.
 * The pending selection is consumed on its first match.
 */
package flipboard.activities;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.MagazineThumbView;
import flipboard.model.MagazineItem;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public final class MagazinePagerAdapter extends PagerAdapter {
    private Context context;
    /**
     * Backing list. Pages are slices of six taken from it with subList.
     */
    private List<MagazineItem> magazines;
    /**
     * Pending selection. It is matched by magazineTarget in instantiateItem and set back to null
     * once applied.
     */
    private MagazineItem selectedMagazine;

    MagazinePagerAdapter(Context ctx) {
        this.context = ctx;
    }

    public final void setMagazines(List<MagazineItem> magazines) {
        this.magazines = magazines;
    }

    public final void setSelectedMagazine(MagazineItem selected) {
        this.selectedMagazine = selected;
    }

    // POSITION_NONE: pages are always rebuilt on data change
    public final int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public final int getCount() {
        // Rounds up so that a partial last page still counts; for example, 7 magazines give ceil(7
        // / 6.0) = 2 pages, 12 give 2, and 0 give 0.
        return (int) Math.ceil(this.magazines.size() / 6.0f);
    }

    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public final Object instantiateItem(ViewGroup viewGroup, int pageNumber) {
        // The first item of the page; for example, page 1 starts at 6.
        int startIndex = pageNumber * 6;
        // Despite its name, endIndex holds the number of items on this page: with 7 magazines,
        // page 1 gives min(12, 7) - 6 = 1, and page 0 gives 6.
        int endIndex = (startIndex + 6 > this.magazines.size() ? this.magazines.size() : startIndex + 6) - startIndex;
        MagazineItem magazine = this.magazines.get(startIndex);
        // A view of the backing list that covers only this page's items, so later indexes are
        // relative to the page.
        List<MagazineItem> magazines = this.magazines.subList(startIndex, startIndex + endIndex);
        LinearLayout pageLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(LayoutRes.magazinePage, null);
        List<MagazineThumbView> addedViews = new ArrayList();
        // Two passes, each filling one of the rows found in the page layout: the top row takes
        // page items 0 to 2 and the bottom row takes items 3 to 5.
        for (int i = 0; i < 2; i++) {
            LinearLayout row;
            if (i == 0) {
                row = (LinearLayout) pageLayout.findViewById(Ids.topRow);
            } else if (i == 1) {
                row = (LinearLayout) pageLayout.findViewById(Ids.bottomRow);
            } else {
                row = (LinearLayout) LayoutInflater.from(this.context).inflate(LayoutRes.magazineRow, null);
                pageLayout.setWeightSum(i + 1);
            }
            for (int j = 0; j < 3; j++) {
                // Position within the page; for example, row 1, column 2 gives 3 + 2 = 5.
                int index = (i * 3) + j;
                // On a short last page, the remaining slots get no view at all.
                if (index < magazines.size()) {
                    MagazineItem mag = magazines.get(index);
                    MagazineThumbView magThumb;
                    // The AllMagazinesItem entry uses its own layout and gets no click listener,
                    // so it is never passed to selectMagazine.
                    if (mag instanceof AllMagazinesItem) {
                        magThumb = (MagazineThumbView) LayoutInflater.from(this.context).inflate(LayoutRes.allMagazinesThumb, null);
                        magThumb.setMagazine(mag);
                    } else {
                        magThumb = (MagazineThumbView) LayoutInflater.from(this.context).inflate(LayoutRes.magazine_thumb, null);
                        magThumb.setOnClickListener(new MagazineClickListener(this));
                        magThumb.setMagazine(mag);
                        // If the user has no magazines yet, the thumbnail whose title equals the
                        // default magazine title string is selected automatically.
                        if (FlipboardManager.instance.getCurrentUser().getMagazines().isEmpty() && mag.title.equals(FlipboardApplication.sInstance.getResources().getString(StringIds.defaultMagazineTitle))) {
                            ((ShareActivity) magThumb.getContext()).selectMagazine(magThumb);
                        }
                        // A stored selection is applied to the first thumbnail with the same
                        // magazineTarget. It is then cleared, so later page rebuilds do not select
                        // it again.
                        if (this.selectedMagazine != null && this.selectedMagazine.magazineTarget.equals(mag.magazineTarget)) {
                            magThumb.setSelected(true);
                            this.selectedMagazine = null;
                            ((ShareActivity) this.context).selectMagazine(magThumb);
                        }
                    }
                    // The thumbnail fills its cell, is centered vertically, is aligned to the
                    // right and keeps a left margin taken from thumbLeftMargin.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.leftMargin = this.context.getResources().getDimensionPixelSize(DimenRes.thumbLeftMargin);
                    magThumb.setLayoutParams(params);
                    RelativeLayout rel = new RelativeLayout(this.context);
                    rel.addView(magThumb);
                    // Each cell has width 0, height MATCH_PARENT (-1) and weight 1, so the cells
                    // in a row divide its width by weight.
                    rel.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1.0f));
                    row.addView(rel);
                    addedViews.add(magThumb);
                }
            }
        }
        ((ViewPager) viewGroup).addView(pageLayout);
        // The page view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        return pageLayout;
    }

    /**
     * Removes the view that instantiateItem added and returned as the key.
     */
    public final void destroyItem(ViewGroup viewGroup, int position, Object page) {
        ((ViewPager) viewGroup).removeView((View) page);
    }

    public final CharSequence getPageTitle(int position) {
        // Page titles are one-based: position 0 is formatted with 1 into the lowercased
        // page-number format string.
        return StringUtil.format(this.context.getResources().getString(StringIds.pageNumberFormat).toLowerCase(), position + 1);
    }
}
