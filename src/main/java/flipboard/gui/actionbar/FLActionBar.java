/*
 * Custom action bar that lays its children out in one row. A left list is packed rightward from
 * the left padding, a right list is packed leftward from the right edge, an optional center view
 * sits between them, and an optional sub bar is stacked below. onMeasure rebuilds these lists on
 * every pass: it sorts menu items into always-shown, if-room and overflow groups, and pushes
 * if-room items that do not fit into the overflow list, which the home button opens as a popup.
 * onLayout only places what the latest measure pass left in the lists, so it depends on that pass.
 * In right-to-left layouts the two lists swap roles, so the back button goes right and action
 * items go left.
 */
package flipboard.gui.actionbar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.dialog.BaseDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom action bar implementation.
 */
public class FLActionBar extends ViewGroup {

	/**
	 * Set from the context when it is an Activity, or by attachActivity; menu clicks, popups and
	 * the detail button all go through it.
	 */
	FlipboardActivity activity;
	/**
	 * Non-null only while an overflow popup is showing; both open paths check it, so at most one
	 * popup exists.
	 */
	ActionMenuPopup popupMenu;
	protected ActionMenu menu;
	private ImageButton homeButton;
	protected View backButton;
	View centerView;
	/**
	 * Rebuilt in each onMeasure from never-show items plus the if-room items that did not fit.
	 */
	List<ActionBarItem> overflowItems;
	protected View subBar;

	/**
	 * Scratch lists that onMeasure clears and refills from the menu; nothing outside that method
	 * reads them.
	 */
	private final ArrayList<ActionBarItem> alwaysShowItems;
	private final ArrayList<ActionBarItem> ifRoomItems;
	/**
	 * Views laid out from the right edge inward, index 0 outermost; in left-to-right layouts
	 * onMeasure clears it and refills it with action items on every pass.
	 */
	final List<View> endViews;
	/**
	 * Views laid out from the left padding rightward in list order; in left-to-right layouts it
	 * keeps the back and detail buttons across passes.
	 */
	final List<View> startViews;
	BaseDialogFragment actionModeHost;

	/**
	 * Applied as right padding to the leading action view during onMeasure.
	 */
	private int trailingPadding;
	/**
	 * The last style passed to updateBackButton, recorded even when hiding; addDetailButton reads
	 * it to pick the matching button look.
	 */
	private BackButtonStyle backButtonStyle;
	/**
	 * Limits addDetailButton to one button per bar.
	 */
	private boolean detailButtonAdded;
	private boolean centerViewHidden;
	/**
	 * True only for the duration of a home or back click handled by HomeClickListener.
	 */
	boolean homeClickInProgress;

	public FLActionBar(Context context) {
		this(context, null);
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public FLActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// An Activity context is cast to the bar's activity type, so any other Activity subclass
		// throws here.
		if (context instanceof Activity) {
			activity = (FlipboardActivity) getContext();
		}
		overflowItems = new ArrayList<ActionBarItem>();
		boolean isRemoveHomeButton = FlipboardManager.instance.preferences.getBoolean("always_show_overflow", false);
		// Trace: on API levels from HONEYCOMB up to but not including ICE_CREAM_SANDWICH isPre11
		// is true, so hasMenuKey is false and the home button is added; below HONEYCOMB hasMenuKey
		// is true; from ICE_CREAM_SANDWICH on it follows the device's permanent menu key.
		boolean isPre11 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
		boolean hasMenuKey = !isPre11
				&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
				|| ViewConfiguration.get(context).hasPermanentMenuKey());
		// The home button is the only on-bar way into the overflow, so it is added when the
		// preference asks for it or hasMenuKey is false.
		if (isRemoveHomeButton || !hasMenuKey) {
			addHomeButton(context);
		}

		// addHomeButton above reads none of these lists, so creating them afterward is fine.
		alwaysShowItems = new ArrayList<ActionBarItem>();
		ifRoomItems = new ArrayList<ActionBarItem>();
		endViews = new ArrayList<View>();
		startViews = new ArrayList<View>();
		trailingPadding = (int) getResources().getDimension(R.dimen.image_spacing_large)
				+ (int) getResources().getDimension(R.dimen.image_spacing_button);
	}

	@SuppressLint("NewApi")
	private void addHomeButton(Context context) {
		// Inflated without a parent, so addView gives it the default wrap-content FrameLayout
		// params from generateDefaultLayoutParams.
		homeButton = (ImageButton) inflate(context, R.layout.actionbar_action_home_button, null);
		if (AndroidUtil.isRtlLayout()) {
			homeButton.setScaleX(getResources().getInteger(R.integer.rtl_horizontal_flip_scale));
		}
		homeButton.setImageResource(R.drawable.ic_launcher);
		// A click opens the overflow popup anchored on this button.
		homeButton.setOnClickListener(new OverflowClickListener(this));
		addView(homeButton);
	}

	public final void setTrailingPadding(int trailingPadding) {
		this.trailingPadding = trailingPadding;
	}

	public final void hideCenterView() {
		centerViewHidden = true;
	}

	public final void toggleOverflowMenu() {
		// Opens a popup with no anchor view only when there is something to show and none is open;
		// every other case, including an empty overflow, closes any open popup.
		if (overflowItems.size() > 0 && popupMenu == null) {
			popupMenu = new ActionMenuPopup(activity, this, null, overflowItems);
			popupMenu.showLater();
		} else {
			dismissOverflowMenu();
		}
	}

	public final void attachActivity(FlipboardActivity activity, BaseDialogFragment actionModeHost) {
		this.activity = activity;
		this.actionModeHost = actionModeHost;
	}

	/**
	 * Returns true only if a popup was open and is now closed; clearing the field lets the next
	 * open create a fresh popup.
	 */
	public final boolean dismissOverflowMenu() {
		boolean dismissed = false;
		if (popupMenu != null) {
			popupMenu.dismiss();
			popupMenu = null;
			dismissed = true;
		}

		return dismissed;
	}

	public final void removeHomeButton() {
		// Once null, onMeasure stops reserving room for it and overflow items lose their on-bar
		// entry point.
		if (homeButton != null) {
			removeView(homeButton);
			homeButton = null;
		}
	}

	public final List<ActionBarItem> getOverflowItems() {
		// Returns the live field, whose contents change on every measure pass.
		return overflowItems;
	}

	public final View setSubBar(boolean show, boolean isPhone) {
		if (show) {
			if (subBar == null) {
				// Inflating into this bar makes the sub bar a child, which is then found by id;
				// later shows reuse it until a hide removes it.
				inflate(getContext(), R.layout.subhead_bar_view, this);
				subBar = findViewById(R.id.subbar);
			}

			if (isPhone) {
				subBar.setBackgroundColor(getResources().getColor(R.color.subhead_bar_background_color_phone));
			} else {
				subBar.setBackgroundColor(getResources().getColor(R.color.subhead_bar_background_color_tablet));
			}
		} else {
			if (subBar != null) {
				removeView(subBar);
			}
			subBar = null;

		}
		// Null whenever the sub bar is hidden.
		return subBar;
	}

	public final View setBackButton(boolean show, boolean simpleBackButton) {
		// simpleBackButton picks the INVERTED look, and the drawable flag passed on is always
		// false here.
		return updateBackButton(show, simpleBackButton ? BackButtonStyle.INVERTED : BackButtonStyle.REGULAR, false);
	}

	public final View setBackButtonInverted(boolean show, boolean hasFlipboard) {
		// Always shows the button: the first argument only chooses INVERTED over REGULAR, and
		// hasFlipboard picks between the two drawables of that style.
		return updateBackButton(true, show ? BackButtonStyle.INVERTED : BackButtonStyle.REGULAR, hasFlipboard);
	}

	@SuppressLint("NewApi")
	public final View setBackButtonStyle(BackButtonStyle style) {
		return updateBackButton(true, style, false);
	}

	@SuppressLint("NewApi")
	private View updateBackButton(boolean show, BackButtonStyle style, boolean onFlipBoard) {
		// Stored before the show check so that a later addDetailButton sees it even after a hide.
		backButtonStyle = style;
		if (show) {
			// Any old button leaves both its edge list and the children first, so each list holds
			// at most one back button.
			if (backButton != null) {
				if (AndroidUtil.isRtlLayout()) {
					endViews.remove(backButton);
				} else {
					startViews.remove(backButton);
				}
				removeView(backButton);
			}
			ImageButton backBtnView = (ImageButton) inflate(getContext(), R.layout.actionbar_action_back_button, null);
			backButton = backBtnView;
			if (AndroidUtil.isRtlLayout()) {
				// Index 0 is the outermost slot, against the left padding or, in right-to-left
				// layouts, against the right edge.
				endViews.add(0, backButton);
			} else {
				startViews.add(0, backButton);
			}
			addView(backButton);

			// OVERLAY ignores onFlipBoard and drops all padding; INVERTED and REGULAR each choose
			// between two drawables by onFlipBoard.
			if (style == BackButtonStyle.OVERLAY) {
				backBtnView.setImageResource(R.drawable.actionbar_back_overlay);
				backButton.setPadding(0, 0, 0, 0);
			} else if (style == BackButtonStyle.INVERTED) {
				if (onFlipBoard) {
					backBtnView.setImageResource(R.drawable.titlebar_icon_back_drop_shadow);
				} else {
					backBtnView.setImageResource(R.drawable.titlebar_icon_simple_back_drop_shadow);
				}
			} else {
				if (onFlipBoard) {
					backBtnView.setImageResource(R.drawable.actionbar_back);
				} else {
					backBtnView.setImageResource(R.drawable.actionbar_simple_back);
				}
			}
			if (AndroidUtil.isRtlLayout()) {
				backButton.setScaleX(getResources().getInteger(R.integer.rtl_horizontal_flip_scale));
			}
			// The back button shares HomeClickListener, so it reports the same home selection to
			// the activity.
			backButton.setOnClickListener(new HomeClickListener(this));
		} else {
			if (backButton != null) {
				if (AndroidUtil.isRtlLayout()) {
					endViews.remove(backButton);
				} else {
					startViews.remove(backButton);
				}
				removeView(backButton);
			}
			backButton = null;
		}
		return backButton;
	}

	public final void setHomeButtonInverted(boolean inverted) {
		setHomeButtonStyle(inverted ? HomeButtonStyle.INVERTED : HomeButtonStyle.NORMAL);
	}

	public final void setHomeButtonStyle(HomeButtonStyle style) {
		// Does nothing when there is no home button.
		if (homeButton != null) {
			// NORMAL keeps the launcher icon; NORMAL and INVERTED leave in place any padding set
			// by an earlier GREY or SMALL_GRAY call.
			int homeButtonImage = R.drawable.ic_launcher;
			if (style == HomeButtonStyle.INVERTED) {
				homeButtonImage = R.drawable.titlebar_icon_fold_drop_shadow;
			} else if (style == HomeButtonStyle.GREY) {
				homeButtonImage = R.drawable.titlebar_icon_fold_drop_shadow_grey;
				// GREY zeroes only the start-side padding and copies the other three sides from
				// this bar's own padding, not the button's.
				if (AndroidUtil.isRtlLayout()) {
					homeButton.setPadding(getPaddingLeft(), getPaddingTop(), 0, getPaddingBottom());
				} else {
					homeButton.setPadding(0, getPaddingTop(), getPaddingRight(), getPaddingBottom());
				}
			} else if (style == HomeButtonStyle.SMALL_GRAY) {
				homeButtonImage = R.drawable.titlebar_icon_small_grey;
				int wingedDimen = getResources().getDimensionPixelSize(R.dimen.image_spacing_large);
				homeButton.setPadding(wingedDimen, wingedDimen, wingedDimen, wingedDimen);
			}
			homeButton.setImageResource(homeButtonImage);
		}
	}

	public final void setHomeButtonPadding(int left, int top, int right, int bottom) {
		if (homeButton != null) {
			homeButton.setPadding(left, top, right, bottom);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof FrameLayout.LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new FrameLayout.LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new FrameLayout.LayoutParams(getContext(), attrs);
	}

	/**
	 * Flow: reset the lists, sort menu items, measure the leading edge, reserve room for the
	 * action side, fit the center view, fill if-room items until one overflows, place the home
	 * button, then stretch heights.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
		int neededWidth = 0;
		int neededHeight = 0;
		{
			// Only the list that holds action items is cleared (right in left-to-right, left in
			// right-to-left); the other keeps the back and detail buttons between passes, and the
			// contains checks below stop views being added twice.
			centerView = null;

			alwaysShowItems.clear();
			ifRoomItems.clear();
			if (AndroidUtil.isRtlLayout()) {
				startViews.clear();
			} else {
				endViews.clear();
			}
			overflowItems.clear();

			if (menu != null) {
				for (int i = 0; i < menu.size(); i++) {
					ActionBarItem item = menu.getItemAt(i);
					// Example: showAsAction ALWAYS|WITH_TEXT is 2|4 = 6, and 6 & 2 == 2, so the
					// item is always shown; NEVER is 0; any other value without the ALWAYS bit
					// means if-room.
					if (item.enabled) {
						if (item.showAsAction == MenuItem.SHOW_AS_ACTION_NEVER) {
							overflowItems.add(item);
						} else if ((item.showAsAction & MenuItem.SHOW_AS_ACTION_ALWAYS) == MenuItem.SHOW_AS_ACTION_ALWAYS) {
							alwaysShowItems.add(item);
						} else {
							ifRoomItems.add(item);
						}
					} else if (item.actionView != null) {
						item.actionView.setVisibility(GONE);
					}
				}
			}

			for (int i = 0; i < getChildCount(); i++) {
				View childView = getChildAt(i);
				// The back button and sub bar are handled separately, so they are skipped here.
				if (childView.getVisibility() != GONE && childView != backButton && childView != subBar) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) childView.getLayoutParams();
					// Gravity is compared exactly, so values such as CENTER_HORIZONTAL or
					// LEFT|CENTER_VERTICAL match none of these branches; with several CENTER
					// children the last one wins.
					if (params.gravity == Gravity.CENTER) {
						centerView = childView;
						// After hideCenterView the view is set GONE on every pass.
						if (centerViewHidden) {
							centerView.setVisibility(GONE);
						}
					}
					// In right-to-left layouts START children go to the right list and LEFT
					// children to the left list; otherwise both go to the left list.
					if (AndroidUtil.isRtlLayout()) {
						if ((params.gravity == Gravity.START)) {
							if (!endViews.contains(childView)) {
								endViews.add(childView);
							}
						} else if ((params.gravity == Gravity.LEFT)) {
							if (!startViews.contains(childView)) {
								startViews.add(childView);
							}
						}
					} else {
						if ((params.gravity == Gravity.LEFT) || (params.gravity == Gravity.START)) {
							if (!startViews.contains(childView)) {
								startViews.add(childView);
							}
						}
					}
				}
			}

			// horizontalSpace is the start padding plus the full margin-box widths of the leading
			// edge's views, which is the room the center view and action items cannot use.
			int horizontalSpace = 0;
			if (AndroidUtil.isRtlLayout()) {
				horizontalSpace += getPaddingRight();
			} else {
				horizontalSpace += getPaddingLeft();
			}

			List<View> horizontalChildren = startViews;
			if (AndroidUtil.isRtlLayout()) {
				horizontalChildren = endViews;
			}
			if (horizontalChildren.size() > 0) {
				for (View horizontalChild : horizontalChildren) {
					if (horizontalChild.getVisibility() != GONE) {
						MarginLayoutParams lp = (MarginLayoutParams) horizontalChild.getLayoutParams();
						measureChildWithMargins(horizontalChild, widthMeasureSpec, 0, heightMeasureSpec, 0);
						horizontalSpace += horizontalChild.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
						neededHeight = Math.max(neededHeight, horizontalChild.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
					}
				}
			}
			View leadingView = null;
			// At this point overflow holds only never-show items; if any exist, the home button
			// gets the trailing padding, otherwise the first always-shown item's view gets it.
			if (homeButton != null && overflowItems.size() > 0) {
				leadingView = homeButton;
			} else if (alwaysShowItems.size() > 0) {
				leadingView = alwaysShowItems.get(0).createActionView();
			}

			if (leadingView != null) {
				leadingView.setPadding(leadingView.getPaddingLeft(), leadingView.getPaddingTop(), trailingPadding,
						leadingView.getPaddingBottom());
			}
			// add margin to the last always-shown item to separate it from its neighbour
			if (alwaysShowItems.size() > 0) {
				MarginLayoutParams lp = (MarginLayoutParams) alwaysShowItems.get(
						alwaysShowItems.size() - 1).createActionView().getLayoutParams();
				if (AndroidUtil.isRtlLayout()) {
					lp.rightMargin = (int) getResources().getDimension(R.dimen.image_spacing_large);
				} else {
					lp.leftMargin = (int) getResources().getDimension(R.dimen.image_spacing_large);
				}
			}

			int childWidth = 0;
			// Always-shown items are measured without margins and added to the action edge
			// whatever space remains.
			for (ActionBarItem item : alwaysShowItems) {
				View childView = item.createActionView();
				childView.setVisibility(VISIBLE);
				measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
				childWidth += childView.getMeasuredWidth();
				neededHeight = Math.max(neededHeight, childView.getMeasuredHeight());
				if (AndroidUtil.isRtlLayout()) {
					if (!startViews.contains(childView)) {
						startViews.add(childView);
					}
				} else {
					if (!endViews.contains(childView)) {
						endViews.add(childView);
					}
				}

			}

			// alwaysItemsWidth seeds the if-room fit below, while alwaysShownWidth also reserves
			// room for what sits beside them. Example: two 48 px always items give 96, and with
			// two if-room items a 56 px home button is reserved, giving 152.
			int alwaysItemsWidth = childWidth;
			int alwaysShownWidth = childWidth;
			childWidth = 0;
			if (homeButton != null && (ifRoomItems.size() > 1 || overflowItems.size() > 0)) {
				homeButton.setVisibility(VISIBLE);
				// Measured only for its width and set GONE again; it is shown later only if
				// overflow ends up non-empty.
				measureChildWithMargins(homeButton, widthMeasureSpec, 0, heightMeasureSpec, 0);
				homeButton.setVisibility(GONE);
				childWidth += homeButton.getMeasuredWidth();
			} else if (ifRoomItems.size() == 1) {
				View childView = ifRoomItems.get(0).createActionView();
				childView.setVisibility(VISIBLE);
				measureChildWithMargins(childView, widthMeasureSpec, 0, heightMeasureSpec, 0);
				childWidth += childView.getMeasuredWidth();
			}
			alwaysShownWidth += childWidth;

			// Example: a total of 720, a horizontalSpace of 100 and an alwaysShownWidth of 152 let
			// the center view take up to 468; if it measures 300, if-room items must fit in 720 -
			// 100 - 300 = 320.
			int availableWidth = totalWidth - horizontalSpace;
			if (centerView != null && !centerViewHidden) {
				MarginLayoutParams centerViewParam = (MarginLayoutParams) centerView.getLayoutParams();
				centerView.measure(
						MeasureSpec.makeMeasureSpec(availableWidth - alwaysShownWidth, MeasureSpec.AT_MOST),
						heightMeasureSpec);
				neededHeight = Math.max(neededHeight, centerView.getMeasuredHeight() + centerViewParam.topMargin
						+ centerViewParam.bottomMargin);
				availableWidth = Math.max(0, totalWidth - horizontalSpace - centerView.getMeasuredWidth());
			}

			// Once one item fails to fit, every later if-room item goes to overflow too, which
			// keeps menu order even when a later, narrower item would fit.
			boolean restToOverflow = false;
			// if-room items are counted on top of the always-shown items
			int usedWidth = alwaysItemsWidth;
			for (ActionBarItem item : ifRoomItems) {
				View itemView = item.createActionView();
				if (restToOverflow) {
					itemView.setVisibility(GONE);
					overflowItems.add(item);
				} else {
					itemView.setVisibility(VISIBLE);
					measureChildWithMargins(itemView, widthMeasureSpec, 0, heightMeasureSpec, 0);
					usedWidth += itemView.getMeasuredWidth();
					neededHeight = Math.max(neededHeight, itemView.getMeasuredHeight());

					// When a home button exists its width always counts. Example: availableWidth
					// 320, usedWidth 96 plus a 48 px item gives 144, and 144 + 56 = 200 fits; the
					// item that pushes the sum past 320 is hidden and its width taken back out.
					if ((homeButton != null && homeButton.getMeasuredWidth() + usedWidth > availableWidth)) {
						itemView.setVisibility(GONE);
						overflowItems.add(item);
						restToOverflow = true;
						usedWidth = usedWidth - itemView.getMeasuredWidth();
					} else if (usedWidth > availableWidth) {
						itemView.setVisibility(GONE);
						overflowItems.add(item);
						restToOverflow = true;
						usedWidth = usedWidth - itemView.getMeasuredWidth();
					} else {
						// Fitted items follow the always-shown ones in the list, so they sit
						// further from the edge.
						if (AndroidUtil.isRtlLayout()) {
							startViews.add(itemView);
						} else {
							endViews.add(itemView);
						}
					}
				}
			}

			// Index 0 puts the home button in the outermost slot of the action edge, and it is
			// visible only when overflow has items.
			if (homeButton != null && overflowItems.size() > 0) {
				if (AndroidUtil.isRtlLayout()) {
					startViews.add(0, homeButton);
				} else {
					endViews.add(0, homeButton);
				}
				homeButton.setVisibility(VISIBLE);
				neededHeight = Math.max(neededHeight, homeButton.getMeasuredHeight());
			}

			if (subBar != null && subBar.getVisibility() != GONE) {
				MarginLayoutParams lp = (MarginLayoutParams) subBar.getLayoutParams();
				// Measured with neededHeight already counted as used, then its height is added so
				// it stacks under the row.
				measureChildWithMargins(subBar, widthMeasureSpec, 0, heightMeasureSpec, neededHeight);
				neededHeight += subBar.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			}

			neededHeight = neededHeight + (getPaddingTop() + getPaddingBottom());

			neededWidth = totalWidth;

			// In TV mode with an empty left list, the width shrinks to the action content: the
			// larger of usedWidth (plus the home button when it shows) and alwaysShownWidth.
			if (FlipboardApplication.sInstance.isTvModeOn()) {
				if (startViews.size() == 0) {
					neededWidth = Math.max(
							homeButton != null && overflowItems.size() > 0 ? usedWidth + homeButton.getMeasuredWidth()
									: usedWidth,
							alwaysShownWidth);
				}
			}
		}

		// Second pass: every view on the action edge is re-measured to exactly minHeight so it
		// fills the row, while on the other edge only the back button is; every right-list view is
		// first re-measured with margins.
		int minHeight = Math.max(getSuggestedMinimumHeight(), neededHeight);
		boolean rtlLayout = AndroidUtil.isRtlLayout();
		for (View child : endViews) {
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			if (rtlLayout && child != backButton) {
				continue;
			}

			child.measure(
					MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY));
		}

		for (View child : startViews) {
			if (!rtlLayout && child != backButton) {
				continue;
			}

			child.measure(
					MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(minHeight, MeasureSpec.EXACTLY));
		}

		// finally set this view's measurement
		setMeasuredDimension(
				Math.max(getSuggestedMinimumWidth(), neededWidth),
				minHeight);
	}

	/**
	 * Uses only the lists and measured sizes from the last onMeasure.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		final int paddingTop = getPaddingTop();
		final int paddingBottom = getPaddingBottom();
		// What remains is the height available to the row and the sub bar.
		height = height - paddingTop - paddingBottom;

		// The sub bar sits on the bottom padding, starting at the left padding, and its full
		// margin box is then taken out of the row's height.
		if (subBar != null && subBar.getVisibility() != GONE) {
			MarginLayoutParams lp = (MarginLayoutParams) subBar.getLayoutParams();
			int measuredChildWidth = subBar.getMeasuredWidth();
			int measuredChildHeight = subBar.getMeasuredHeight();
			int y = b - t - getPaddingBottom() - lp.bottomMargin;
			final int startX = getPaddingLeft() + lp.leftMargin;
			subBar.layout(startX,
					y - measuredChildHeight,
					startX + measuredChildWidth,
					y);
			height -= lp.topMargin + lp.bottomMargin + measuredChildHeight;
		}

		int childLeft = getPaddingLeft();
		for (View child : startViews) {
			if (child.getVisibility() != GONE) {
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int measuredChildWidth = child.getMeasuredWidth();
				int measuredChildHeight = child.getMeasuredHeight();

				// Vertically centered in the row. Example: a row height of 56 and a 48 px child
				// give a top of paddingTop + 4.
				int childTop = paddingTop + (height - measuredChildHeight) / 2;
				int childStartX = childLeft + lp.leftMargin;
				child.layout(childStartX,
						childTop,
						childStartX + measuredChildWidth,
						childTop + measuredChildHeight);
				childLeft += lp.leftMargin + measuredChildWidth + lp.rightMargin;
			}
		}

		// actionViews should be added right to left
		int endX = r - l - getPaddingRight();
		// Index 0 lands against the right padding, and each later view moves endX inward by its
		// full margin box.
		for (int j = 0; j < endViews.size(); j++) {
			View actionView = endViews.get(j);
			MarginLayoutParams lp = (MarginLayoutParams) actionView.getLayoutParams();
			int measuredChildWidth = actionView.getMeasuredWidth();
			int measuredChildHeight = actionView.getMeasuredHeight();

			int childTop = paddingTop + (height - measuredChildHeight) / 2;
			int childStartX = endX - lp.rightMargin - measuredChildWidth;
			actionView.layout(childStartX,
					childTop,
					childStartX + measuredChildWidth,
					childTop + measuredChildHeight);
			endX = endX - (lp.leftMargin + measuredChildWidth + lp.rightMargin);
		}

		// Centering uses the whole bar width and is then bounded by both edges.
		if (centerView != null && centerView.getMeasuredWidth() > 0) {
			// try positioning center as center of the entire
			// view ignoring the other view
			final int viewCenterX = (r - l) / 2;
			MarginLayoutParams lp = (MarginLayoutParams) centerView.getLayoutParams();

			int measuredChildWidth = centerView.getMeasuredWidth();
			int measuredChildHeight = centerView.getMeasuredHeight();
			// MATCH_PARENT views are laid out at the row height rather than their measured height.
			if (lp.height == MarginLayoutParams.MATCH_PARENT) {
				measuredChildHeight = height;
			}

			// Example in a 720 px bar: a 300 px view would span 210 to 510; if endX is 480 it
			// starts at 180; else if the left views end at 250 it starts at 250; otherwise it
			// starts at 210.
			if (viewCenterX + measuredChildWidth / 2 > endX) {
				childLeft = endX - measuredChildWidth;
			} else if (childLeft <= (viewCenterX - measuredChildWidth / 2)) {
				childLeft = viewCenterX - measuredChildWidth / 2;
			}

			int childTop = paddingTop + (height - measuredChildHeight) / 2;

			centerView.layout(childLeft, childTop, childLeft + measuredChildWidth, childTop + measuredChildHeight);
		}
	}

	public final void setMenu(ActionMenu menu) {
		// Only the first menu set on a bar gets this extra setup.
		if (this.menu == null) {
			// for main action bar, we can show flipster.
			boolean isMainActionBar = (getId() == R.id.main_actionbar_view);
			// On the main bar, with the feature flag on, an extra menu resource is inflated into
			// the new menu and its items are forced into overflow; the hide item goes to overflow
			// on first run and is disabled otherwise. This needs activity to be set.
			if (FlipboardManager.instance.isFlipsterEnabled && isMainActionBar) {
				activity.getMenuInflater().inflate(R.menu.flipster, menu);
				menu.findItemById(R.id.menu_flipster_show).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				menu.findItemById(R.id.menu_flipster_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				if (FlipboardManager.instance.isFirstRun) {
					menu.findItemById(R.id.menu_flipster_hide).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
				} else {
					menu.findItemById(R.id.menu_flipster_hide).withEnabled(false);
				}
			}

			// Other bars always get a home button, so their overflow can be reached.
			if (!isMainActionBar && (homeButton == null)) {
				addHomeButton(getContext());
			}
		}

		// Views of the previous menu's shown items are removed before the switch, so old buttons
		// do not stay as children.
		if (this.menu != null) {
			for (int i = 0; i < this.menu.size(); i++) {
				ActionBarItem oldItem = this.menu.getItemAt(i);
				if (oldItem.showAsAction != 0) {
					removeView(oldItem.createActionView());
				}
			}
		}

		this.menu = menu;
		// menu must not be null, because its size is read with no check.
		for (int i = 0; i < menu.size(); i++) {
			ActionBarItem item = menu.getItemAt(i);
			// Only items with a non-zero showAsAction get a view and a click listener; never-show
			// items appear only in the overflow popup.
			if (item.showAsAction != 0) {
				item.createActionView().setOnClickListener(new MenuItemClickListener(this, item));
				addView(item.createActionView());
			}
		}
	}

	public final ActionMenu getMenu() {
		return menu;
	}

	public final boolean isHandlingHomeClick() {
		return homeClickInProgress;
	}

	/**
	 * Passes the known action buttons of this bar to the hint manager, each under its own key.
	 */
	public final void tagButtonsForAnalytics() {
		// Item ids 1 to 5 are each paired with a fixed hint key; ids the menu lacks and an absent
		// back button are skipped.
		if (menu != null) {
			ActionBarItem likeItem = menu.findItemById(1);
			if (likeItem != null) {
				HintManager.instance.maybeShowHint(likeItem.createActionView(), "likeButton");
			}
			ActionBarItem shareItem = menu.findItemById(2);
			if (shareItem != null) {
				HintManager.instance.maybeShowHint(shareItem.createActionView(), "shareButton");
			}
			ActionBarItem commentItem = menu.findItemById(3);
			if (commentItem != null) {
				HintManager.instance.maybeShowHint(commentItem.createActionView(), "commentButton");
			}
			ActionBarItem actionItem = menu.findItemById(4);
			if (actionItem != null) {
				HintManager.instance.maybeShowHint(actionItem.createActionView(), "actionButton");
			}
			ActionBarItem humanoidItem = menu.findItemById(5);
			if (humanoidItem != null) {
				HintManager.instance.maybeShowHint(humanoidItem.createActionView(), "humanoidButton");
			}
		}
		if (backButton != null) {
			HintManager.instance.maybeShowHint(backButton, "detailViewBackButton");
		}
	}

	@SuppressLint("InlinedApi")
	public final void addDetailButton(Section info, Bundle extras, String anchorText) {
		// The flag is set only when the config check passes, so a call made while the check fails
		// can add the button later.
		if (detailButtonAdded) {
			return;
		}

		if (AndroidUtil.getBooleanConfig()) {
			detailButtonAdded = true;
			final Button button;
			// The layout follows the style last given to updateBackButton, so setting the back
			// button first makes the two match.
			if (backButtonStyle == BackButtonStyle.INVERTED) {
				button = (Button) inflate(activity, R.layout.titlebar_button_drop_shadow, null);
			} else {
				button = (Button) inflate(activity, R.layout.titlebar_button, null);
			}
			// anchorText falls back to the section title when it is null.
			if (anchorText == null) {
				anchorText = info.getTitle();
			}
			if (anchorText != null) {
				button.setText(anchorText);
			} else {
				button.setText(info.getTitle());
			}

			button.setPadding(button.getPaddingLeft(), 0, button.getPaddingRight(), 0);
			FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			buttonParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.image_spacing_large);
			buttonParams.gravity = Gravity.RIGHT | Gravity.START;
			// Index 1 puts the button right after a visible, attached back button; otherwise it
			// goes first. The same index is used for the edge list and for the children.
			int index = 0;
			if (backButton != null && backButton.getParent() != null && backButton.getVisibility() != View.GONE) {
				index = 1;
			}
			if (AndroidUtil.isRtlLayout()) {
				endViews.add(index, button);
			} else {
				startViews.add(index, button);
			}
			addView(button, index, buttonParams);
			button.setLayoutParams(buttonParams);
			// Clicks open the section through DetailClickListener.
			button.setOnClickListener(new DetailClickListener(this, info, extras));
		}
	}

	/**
	 * Sums the measured widths of the right list without margins, so the result reflects the last
	 * measure pass and is 0 for an empty list.
	 */
	public final int getEndViewsWidth() {
		int width = 0;
		for (View endView : endViews) {
			width += endView.getMeasuredWidth();
		}
		return width;
	}
}
