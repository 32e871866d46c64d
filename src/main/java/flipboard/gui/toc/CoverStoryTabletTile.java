/*
 * Tablet cover story tile that replaces the base tile's caption with an inflated layout holding a
 * title and a placeholder. Loading the item fills the title with a names summary of the section's
 * items and hides the placeholder. Measure and layout are passed on to that layout after the base
 * tile handles its own children.
 */
package flipboard.gui.toc;

import android.view.View;
import android.view.ViewGroup;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.ActivitySummaryFormatter;
import flipboard.gui.FLStaticTextView;
import flipboard.service.FlipboardManager;

public final class CoverStoryTabletTile extends TocTileView
{
	private ViewGroup contentLayout;
	protected FLStaticTextView titleView;
	protected View placeholderView;

	CoverStoryTabletTile(TileContainer tileContainer, boolean animated) {
		// A color index and background of -1 let the base class choose: a random background now
		// and a round-robin color when first needed.
		super(tileContainer, -1, -1, false, animated);
	}
	
	@Override
	protected final void initViews(boolean animated) {
		// Runs from the base constructor before loadItem, so the title and placeholder already
		// exist when loadItem uses them.
		FlipboardManager.instance.checkUiThread("CoverStoryTileTablet:initView");
		super.initViews(animated);
		
		contentLayout = (ViewGroup) View.inflate(getContext(), LayoutRes.cover_story_tile_tablet, null);
		titleView = (FLStaticTextView) contentLayout.findViewById(Ids.cover_story_title);
		placeholderView = contentLayout.findViewById(Ids.cover_story_placeholder);
		
		titleView.setTypeface(FlipboardManager.instance.mediumTypeface);
		
		addView(contentLayout);
		
		// Do not use a caption.
		if (captionView != null) {
			((ViewGroup) captionView.getParent()).removeView(captionView);
		}
	}
	
	@Override
	protected final void loadItem()
	{
		super.loadItem();
		
		ActivitySummaryFormatter formatter = new ActivitySummaryFormatter(getContext());
		String activityText = formatter.summarizeNames(page.section.getItems());
		titleView.setText(activityText);
		placeholderView.setVisibility(GONE);
	}
	
	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		contentLayout.layout(left, top, right, bottom);
	}
	
	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		contentLayout.measure(widthMeasureSpec, heightMeasureSpec);
	}

	public final FLStaticTextView getTitleView() {
		return titleView;
	}

}
