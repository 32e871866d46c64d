/*
 * Label tile content showing a centered title, a page number when the index is positive and a
 * default label otherwise, under a selector view that covers the whole layout. The index given to
 * setSectionIndex picks both the text, which is set in onMeasure, and what a click opens.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import flipboard.activities.ContentDrawerPhoneActivity;
import flipboard.activities.ContentDrawerTabletActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.FLRelativeLayout;
import flipboard.gui.FLStaticTextView;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.StringUtil;

public final class TileLabelLayout extends FLRelativeLayout implements View.OnClickListener {
    protected FLStaticTextView titleView;
    private int sectionIndex;

    final TileFrame container;
    /**
     * The layout fills its parent, and the selector view is added after the title so it draws
     * above it.
     */
    public TileLabelLayout(TileFrame tileFrame, Context context) {
        super(context);
        this.container = tileFrame;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(ColorRes.tocLabelBackground));

        titleView = new FLStaticTextView(context, null, ThemeRes.tocLabelStyle);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleParams.addRule(RelativeLayout.CENTER_VERTICAL);

        titleView.setLayoutParams(titleParams);
        titleView.setSelection(0, getResources().getDimensionPixelSize(DimenRes.tocLabelTextSize) - AndroidUtil.dpToPx(2, context));
        titleView.setTextColor(getResources().getColor(ColorRes.tocLabelText));
        titleView.setId(1);
        titleView.setPadding(0, 0, 10, 0);
        addView(titleView);

        View selectionView = new View(getContext());
        selectionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        selectionView.setBackgroundResource(Drawables.tocTileSelector);
        addView(selectionView);

        setOnClickListener(this);
    }

    /**
     * requestLayout makes onMeasure run again, which is where the title text is written.
     */
    final void setSectionIndex(final int sectionIndex) {
        this.sectionIndex = sectionIndex;
        requestLayout();
    }

    /**
     * While the display state is active, clicks do nothing, and in edit mode a click only leaves
     * edit mode. Otherwise a positive index opens favorites at that index through
     * ContentDrawerTabletActivity, and an index of 0 or less opens them at 0 through
     * ContentDrawerPhoneActivity. Example: index 3 opens the tablet drawer at 3. The context must
     * be a FlipboardActivity.
     */
    @Override
    public final void onClick(View v) {
        FlipboardManager fm = FlipboardManager.instance;
        if (fm.isDisplayStateActive()) {
            // Do nothing.
        } else {
            TOCView scroller = AndroidUtil.findAncestorOfType(this, TOCView.class);
            if (scroller != null && scroller.isEditing()) {
                scroller.exitEditMode();
            } else if (sectionIndex > 0) {
                ContentDrawerTabletActivity.openFavorites((FlipboardActivity) getContext(), sectionIndex);
            } else {
                ContentDrawerPhoneActivity.openFavorites((FlipboardActivity) getContext(), 0);
            }
        }
    }

    /**
     * Sets the text before measuring so the title is sized for it; a positive index fills the
     * page-number format, so 2 yields that format filled with 2.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (sectionIndex > 0) {
            titleView.setText(StringUtil.format(this.getResources()
                    .getString(StringIds.tocPageNumberFormat), sectionIndex));
        } else {
            titleView.setText(this.getResources().getString(StringIds.tocLabelDefault));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
