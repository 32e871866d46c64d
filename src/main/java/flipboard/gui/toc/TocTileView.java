/*
 * Table-of-contents tile stacking an image with a gradient, an optional header and author line, a
 * caption and a full overlay. The constructor calls initViews, which subclasses override, and then
 * loadItem, which takes the container's tileFactory item and calls updateContent. An item with a
 * title gets its image only while the tile is in range. No item, no title, or a failed download
 * leads to updateDisplay. onToggled loads the image when the tile comes into range and swaps in a
 * fresh image view when it leaves.
 */
package flipboard.gui.toc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.ColorRes;
import flipboard.app.DimenRes;
import flipboard.app.Drawables;
import flipboard.app.Integers;
import flipboard.app.StringIds;
import flipboard.app.ThemeRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.ImageStateListener;
import flipboard.gui.ToggleListener;
import flipboard.io.BitmapEntry;
import flipboard.io.DownloadState;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.StringUtil;

public class TocTileView extends ViewGroup implements ImageStateListener, ToggleListener {

	/**
	 * Starts true so the first in-range toggle loads the image; set again when the image view is
	 * swapped out.
	 */
	private boolean cleared = true;
	/**
	 * Set by onDraw and reset by setVisibility, so it shows whether the tile has drawn since its
	 * visibility last changed.
	 */
	public boolean drawn;
	
	TileContainer page;
	protected FLImageView imageView;
	protected FLStaticTextView captionView;
	protected FLStaticTextView headerText;
	protected FLStaticTextView subtitleView;
	protected int backgroundResId;
	/**
	 * Index into tileColors; negative means not yet assigned.
	 */
	protected int colorIndex;
	protected View gradientView;
	protected boolean fullGradient;
	protected View overlayView;
	protected int backgroundColor;

	/**
	 * The five tile backgrounds cycled through by nextColorIndex.
	 */
	public static final int[] tileColors = new int[] { Drawables.tile_color_0, Drawables.tile_color_1, Drawables.tile_color_2,
			Drawables.tile_color_3, Drawables.tile_color_4 };
	/**
	 * One is picked at random when the constructor gets a negative backgroundResId.
	 */
	private static final int[] tileBackgroundIds = new int[] { ColorRes.tile_background_0, ColorRes.tile_background_1, ColorRes.tile_background_2 };
	private static int colorCounter = 0;
	/**
	 * Shared by all tiles: returns the counter and advances it, so successive calls give 0, 1, 2,
	 * 3, 4, 0.
	 */
	private static int nextColorIndex() {
		int colorIndex = colorCounter;
		colorCounter++;
		if (colorCounter >= tileColors.length) {
			colorCounter = 0;
		}
		return colorIndex;
	}
	
	/**
	 * Last values from onToggled, read by updateContent to decide whether to load the image.
	 */
	private int pageOffset;
	private boolean selected;
	FeedItem2 item;

	/**
	 * initViews must create the child views before the header is set and before loadItem reaches
	 * updateContent; subclass overrides therefore run before the subclass constructor body.
	 */
	TocTileView(TileContainer page, int colorIndex, int backgroundResId, boolean monochromeGradient, boolean animated) {
		super(page.getContext());
		this.colorIndex = colorIndex;
		if (backgroundResId < 0) {
			// Random in [0,1) times 3 truncates to 0, 1 or 2.
			int bi = (int) (Math.random() * tileBackgroundIds.length);
			backgroundResId = tileBackgroundIds[bi];
		}
		this.backgroundResId = backgroundResId;
		this.fullGradient = monochromeGradient;
		this.page = page;
		setWillNotDraw(false);
		initViews(animated);

		if (headerText != null) {
			headerText.setText(page.section.getTitle());
		}

		loadItem();
	}

	TocTileView(TileContainer page, int colorIndex, int backgroundResId, boolean animated) {
		this(page, colorIndex, backgroundResId, true, animated);
	}
	
	protected void initViews(boolean animated) {
		Context context = getContext();

		imageView = new FLImageView(getContext());
		imageView.resetAlignment();
		imageView.setAnimated(animated);
		imageView.setHwAccelerated(!animated);
		imageView.setBackgroundResource(backgroundResId);
		addView(imageView);
		imageView.setImageListener(this);

		gradientView = new View(context);
		gradientView.setBackgroundResource(fullGradient ? Drawables.gradient_full : Drawables.gradient_half);
		// The gradient is a child of the image view, so onToggled has to move it to any
		// replacement image view.
		imageView.addView(gradientView);

		// Only draggable containers get a header; the cover story pages return false.
		if (page.isDraggable()) {
			headerText = new FLStaticTextView(context, null, ThemeRes.tile_text);
			headerText.setTypeface(FlipboardManager.instance.mediumTypeface);
			headerText.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			headerText.setSelection(0, getResources().getDimensionPixelSize(DimenRes.tile_header_text_size));
			headerText.setTextColor(0xffffffff);
			headerText.setMaxLines(2);
			int padStart = 12;
			int padEnd = 20;
			// Right-to-left layout swaps the padding so the 20 dp margin stays at the end side.
			if (AndroidUtil.isRtlLayout()) {
				headerText.setRtl(true);
				padStart = 20;
				padEnd = 12;
			}
			headerText.setPadding(AndroidUtil.dpToPx(padStart, context), AndroidUtil.dpToPx(8, context), AndroidUtil.dpToPx(padEnd, context), AndroidUtil.dpToPx(0, context));
			addView(headerText);
		}

		final String authorName = page.section.getAuthorName();
		if (authorName != null) {
			subtitleView = new FLStaticTextView(context, null, ThemeRes.tile_text);
			subtitleView.setTypeface(FlipboardManager.instance.mediumTypeface);
			subtitleView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			subtitleView.setSelection(0, getResources().getDimensionPixelSize(DimenRes.tile_caption_text_size));
			subtitleView.setMaxLines(getResources().getInteger(Integers.tile_caption_max_lines));
			subtitleView.setTextColor(0xffffffff);
			int padStart = 12;
			int padEnd = 20;
			if (AndroidUtil.isRtlLayout()) {
				subtitleView.setRtl(true);
				padStart = 20;
				padEnd = 12;
			}
			subtitleView.setPadding(AndroidUtil.dpToPx(padStart, context), AndroidUtil.dpToPx(0, context), AndroidUtil.dpToPx(padEnd, context), AndroidUtil.dpToPx(0, context));
			addView(subtitleView);
		}
		
		// The caption is always created; subclasses may detach it but the field stays set.
		captionView = new FLStaticTextView(context, null, ThemeRes.tile_text);
		captionView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		captionView.setSelection(0, getResources().getDimensionPixelSize(DimenRes.tile_caption_text_size));
		captionView.setMaxLines(getResources().getInteger(Integers.tile_caption_max_lines));
		captionView.setTextColor(0xffffffff);
		int padStart = 12;
		int padEnd = 20;
		if (AndroidUtil.isRtlLayout()) {
			captionView.setRtl(true);
			padStart = 20;
			padEnd = 12;
		}
		captionView.setPadding(AndroidUtil.dpToPx(padStart, context), AndroidUtil.dpToPx(8, context), AndroidUtil.dpToPx(padEnd, context), AndroidUtil.dpToPx(8, context));
		addView(captionView);

		// overlay covering the whole tile
		overlayView = new View(context);
		overlayView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		overlayView.setBackgroundResource(Drawables.tile_overlay);
		addView(overlayView);
	}
	
	protected void loadItem() {
		// May be null for an empty section, which updateContent sends to updateDisplay.
		item = page.tileFactory;
		updateContent();
	}

	public final int getColorIndex() {
		if (colorIndex < 0) {
			colorIndex = nextColorIndex();
		}
		return colorIndex;
	}

	protected final void updateContent() {
		// A null item and an item without a best title both end in updateDisplay.
		String caption = item == null ? null : item.getBestTitle();

		if (isWithinRange(selected, pageOffset)) {
			imageView.setImageSource(item);
		}

		if (caption != null) {
			if (gradientView != null) {
				gradientView.setVisibility(View.VISIBLE);
			}
			captionView.setText("");

			if (headerText != null) {
				headerText.setText(page.section.getTitle());
			}

			if (subtitleView != null) {
				subtitleView.setText(StringUtil.format(getResources().getString(StringIds.author_format),
						page.section.getAuthorName()));
			}

		} else {
			updateDisplay();
		}
	}

	/**
	 * Three cases: service sections take their color and caption from ServiceConfig; a null item
	 * gets the section background and a loading, custom or empty-section text; otherwise the next
	 * tile color and the item's display link are used, and readiness follows 100 ms later.
	 */
	protected final void updateDisplay() {
		if (gradientView != null) {
			gradientView.setVisibility(View.GONE);
		}

		if (page.section.isServiceSection()) {
			String sectionId = String.valueOf(page.section.getSectionId());
			ServiceConfig config = FlipboardManager.instance.getServiceConfig(sectionId);
			// linkPrefix is read as hex digits without '#'; Color.parseColor throws
			// IllegalArgumentException on a value it cannot parse.
			backgroundColor = config.linkPrefix != null ? Color.parseColor("#" + config.linkPrefix) : getResources()
					.getColor(ColorRes.service_default_background);
			imageView.setBackgroundColor(backgroundColor);

			String caption = config.getReplyUrl();
			if (caption != null) {
				captionView.setText(caption);
			} else {
				captionView.setText(getContext().getString(StringIds.service_default_caption));
			}

			if (headerText != null) {
				headerText.setText(page.section.getTitle());
			}

		} else if (item == null) {
			imageView.setBackgroundResource(backgroundResId);
			captionView.setTextColorResource(ColorRes.empty_caption_text);

			if (headerText != null) {
				headerText.setText(page.section.getTitle());
			}

			// Loading or placeholder sections show no text rather than an empty-section message.
			if (page.section.isLoading() || page.section.isPlaceholder()) {
				captionView.setText("");

			} else if (page.section.getEmptyText() != null) {
				captionView.setText(page.section.getEmptyText());

			} else {
				captionView.setTextResource(StringIds.empty_section);
			}

		} else {
			if (colorIndex < 0) {
				colorIndex = nextColorIndex();
			}

			imageView.setBackgroundResource(tileColors[colorIndex]);

			if (headerText != null) {
				headerText.setText(page.section.getTitle());
			}

			// Caption (optional)
			String caption = item.getDisplayLink();
			if (caption != null) {
				CommonUtil.logText(caption);
				captionView.setText(caption);
				captionView.setVisibility(View.VISIBLE);
			} else {
				captionView.setVisibility(View.INVISIBLE);
			}

			if (subtitleView != null) {
				final String authorName = page.section.getAuthorName();
				subtitleView.setText(authorName);
			}
			postDelayed(new TileUpdateRunnable(this), 100);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawn = true;
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		drawn = false;
	}

	/**
	 * Takes the full spec sizes whatever the mode. The gradient gets exactly half the height, and
	 * the caption's cap excludes the header, so a 300 px tile with an 80 px header lets the
	 * caption reach 220 px.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = MeasureSpec.getSize(widthSpec);
		int height = MeasureSpec.getSize(heightSpec);

		imageView.measure(widthSpec, heightSpec);

		if (gradientView != null) {
			gradientView.measure(widthSpec,
					MeasureSpec.makeMeasureSpec(height / 2, MeasureSpec.EXACTLY));
		}

		if (headerText != null) {
			headerText.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
			        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		}

		if (subtitleView != null) {
			subtitleView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
			        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		}
		
		if (captionView != null) {
			captionView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
			        MeasureSpec.makeMeasureSpec(height - (headerText != null ? headerText.getMeasuredHeight() : 0), MeasureSpec.AT_MOST));
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		imageView.layout(0, 0, right - left, bottom - top);

		if (gradientView != null) {
			if (fullGradient) {
				gradientView.layout(0, 0, gradientView.getMeasuredWidth(), gradientView.getMeasuredHeight());
			} else {
				// A half gradient covers the lower half: for a height of 300 it spans 150 to 300.
				int gradientTop = (bottom - top) / 2;
				gradientView.layout(0, gradientTop, gradientView.getMeasuredWidth(), gradientTop + gradientView.getMeasuredHeight());
			}
		}

		int bottomOfHeader = 0;

		if (headerText != null) {
			int childLeft, childRight;
			if (AndroidUtil.isRtlLayout()) {
				childLeft = getWidth() - headerText.getMeasuredWidth();
				childRight = getWidth();
			} else {
				childLeft = getPaddingLeft();
				childRight = childLeft + headerText.getMeasuredWidth();
			}
			headerText.layout(childLeft, 0,
			        childRight, headerText.getMeasuredHeight());
			bottomOfHeader += headerText.getMeasuredHeight();
		}

		if (subtitleView != null) {
			int childLeft, childRight;
			if (AndroidUtil.isRtlLayout()) {
				childLeft = getWidth() - subtitleView.getMeasuredWidth();
				childRight = getWidth();
			} else {
				childLeft = 0;
				childRight = subtitleView.getMeasuredWidth();
			}
			// The subtitle sits right below the header, or at the top when there is no header.
			subtitleView.layout(childLeft, bottomOfHeader,
			        childRight, bottomOfHeader + subtitleView.getMeasuredHeight());
		}

		// CoverStoryTileView tiles leave their caption unplaced.
		if (captionView != null && ! (this instanceof CoverStoryTileView)) {
			int childLeft, childRight;
			if (AndroidUtil.isRtlLayout()) {
				childLeft = getWidth() - captionView.getMeasuredWidth();
				childRight = getWidth();
			} else {
				childLeft = 0;
				childRight = captionView.getMeasuredWidth();
			}
			captionView.layout(childLeft, bottom - captionView.getMeasuredHeight(), childRight, bottom);
		}

		if (overlayView != null) {
			overlayView.layout(0, 0, right - left, bottom - top);
		}

	}

	@Override
	public void onImageInfo(BitmapEntry bmpInfo) {
		page.onNextTileReady(this);
	}

	@Override
	public final void onStateChanged(DownloadState state) {
		// Only NotFound, Failed and Timeout fall back; other states change nothing.
		switch(state) {
		case NotFound:
		case Failed:
		case Timeout:
			// fall back to the display without an image
			Runnable runnable = new TileFallbackRunnable(this);
			FlipboardManager.instance.postToUiThread(runnable); // Stay on the UI side.
			break;
		default:
			break;
		}
	}
	

	/**
	 * Coming into range loads the image once, if an item with a best title exists. Leaving range
	 * builds a new FLImageView from the old one, keeping its background and gradient. cleared
	 * keeps each transition from repeating.
	 */
	@Override
	public final void onToggled(boolean selected, int pageOffset) {
		this.pageOffset = pageOffset;
		this.selected = selected;

		if (isWithinRange(selected, pageOffset)) {
			if (cleared) {
				cleared = false;
				if (item != null && item.getBestTitle() != null) {
					imageView.setImageSource(item);
				}
			}

		} else if (!cleared) {
			cleared = true;

			FlipboardManager.instance.checkUiThread("TileView:doClear");

			// clean up (cleared when no longer visible)
			imageView.setImageListener(null);

			// A view can have only one parent, so the gradient must leave the old image view
			// before joining the new one.
			imageView.removeView(gradientView);

			Drawable background = imageView.getBackground();
			removeView(imageView);

			imageView = new FLImageView(getContext(), imageView);
			imageView.resetAlignment();
			imageView.setHwAccelerated(true);
			imageView.setBackgroundDrawable(background);
			imageView.setImageListener(this);

			imageView.addView(gradientView);
			// Index 0 keeps the image below the text and overlay.
			addView(imageView, 0);
		}
	}

	/**
	 * && binds before ||: a selected tile within two pages either side is in range, and so is any
	 * tile at offset 0; an unselected tile at offset 1 is not.
	 */
	private static boolean isWithinRange(boolean selected, int pageOffset) {
		return selected && pageOffset >= -2 && pageOffset <= 2 || pageOffset == 0;
	}

}
