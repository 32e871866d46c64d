/*
 * Shows one status feed item as an avatar with text beside it and an attribution row below, with
 * the whole block centred vertically. bind stores the item and fills the text from the container
 * item's domain or first tag. onMeasure reads the stored item's domain to choose one of three text
 * sizes, by comparing the free area with an estimate of the space the string needs. onLayout then
 * places the three children. The child views must be inflated and bind must have run before the
 * first measure, because onMeasure reads feedItem.
 */
package flipboard.gui.section.item;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.item.Bindable;
import flipboard.gui.section.Attribution;
import flipboard.model.FeedItem2;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

public class StatusItem extends ViewGroup implements Bindable {
    FLStaticTextView textView;
    /**
     * Set by bind even for items it rejects; read by onMeasure and getFeedItem.
     */
    FeedItem2 feedItem;
    private final int verticalSpacing;
    private Attribution attribution;
    private View avatarView;

    public StatusItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gap in pixels between the avatar/text row and the attribution row, used both in
        // measuring and in layout.
        verticalSpacing = getResources().getDimensionPixelSize(DimenRes.statusSpacing);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).registerForContextMenu(this);

        avatarView = findViewById(Ids.statusAvatar);
        textView = (FLStaticTextView) findViewById(Ids.statusText);
        attribution = (Attribution) findViewById(Ids.attribution);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        avatarView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));

        attribution.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        // The attribution row and its gap are taken off so the text is sized only for the space
        // above it; the next line clamps a negative result to zero.
        height -= attribution.getMeasuredHeight() + verticalSpacing;
        height = Math.max(height, 0);
        // We set the text size based on the amount of space
        // that the string will fill.
        float density = getResources().getDisplayMetrics().density;
        // Space available for the text, in dp squared
        float area = (width / density) * (height / density);

        // Space the whole string would need at each font size
        int largeFontScaleFactor = 0;
        int mediumFontScaleFactor = 0;
        FeedItem2 post = feedItem.containerItem != null ? feedItem.containerItem : feedItem;
        String text = post.getDomain();
        if ((text == null || text.length() == 0) && post.tagList != null && !post.tagList.isEmpty()) {
            text = post.tagList.get(0);
        }
        if (text != null) {
            float textPixelWidth = width / density;
            int largeFontHeight = (int) (FlipboardApplication.sInstance.getResources().getDimensionPixelSize(DimenRes.statusTextLarge) / density);
            int mediumFontHeight = (int) (FlipboardApplication.sInstance.getResources().getDimensionPixelSize(DimenRes.statusTextMedium) / density);
            // Each character is treated as a square one font-height wide, so with 200dp of width
            // and a 20dp font, 10 characters fit per line and a 25-character string needs 3 lines.
            int charactersPerLine = (int) (textPixelWidth / largeFontHeight);
            int linesRequired = (int) Math.ceil(((float) text.length()) / (float) charactersPerLine);
            DisplayMetrics displayMetrics = this.getContext().getResources().getDisplayMetrics();
            // Required space is lines times width times font height, scaled by
            // scaledDensity/density; in the 3-line example with equal densities, 3*200*20 = 12000
            // dp squared.
            largeFontScaleFactor = (int) (((float) (linesRequired * textPixelWidth) * (largeFontHeight) * displayMetrics.scaledDensity) / density);
            charactersPerLine = (int) (textPixelWidth / mediumFontHeight);
            linesRequired = (int) Math.ceil(((float) text.length()) / (float) charactersPerLine);
            mediumFontScaleFactor = (int) (((float) linesRequired * (float) textPixelWidth) * mediumFontHeight * displayMetrics.scaledDensity / density);
        }
        int largeFontSpaceRequired = largeFontScaleFactor;
        int mediumFontSpaceRequired = mediumFontScaleFactor;

        // The large size also needs more than 160000 dp squared, so a 200dp by 300dp area (60000)
        // never gets it, however short the text.
        if (area >= largeFontSpaceRequired && area > 160000) {
            setTextSize(getResources().getDimensionPixelSize(DimenRes.statusTextLarge));
        } else if (area >= mediumFontSpaceRequired) {
            setTextSize(getResources().getDimensionPixelSize(DimenRes.statusTextMedium));
        } else {
            setTextSize(getResources().getDimensionPixelSize(DimenRes.statusTextSmall));
        }

        // The text sits beside the avatar, so it is offered the width left after the avatar.
        textView.measure(MeasureSpec.makeMeasureSpec(width - avatarView.getMeasuredWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
    }

    private void setTextSize(int fontSizePixels) {
        textView.setSelection(0, fontSizePixels);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = (b - t);

        // Centres the total height (the taller of text and avatar, plus the gap, plus attribution)
        // within this view; if the content is taller than the view, top goes negative.
        int top = (h - (attribution.getMeasuredHeight() + verticalSpacing + Math.max(textView.getMeasuredHeight(), avatarView.getMeasuredHeight()))) / 2;

        int x = getPaddingLeft();
        avatarView.layout(x, top, x + avatarView.getMeasuredWidth(), top + avatarView.getMeasuredHeight());

        x = x + avatarView.getMeasuredWidth();
        textView.layout(x, top, x + textView.getMeasuredWidth(), top + textView.getMeasuredHeight());

        x = getPaddingLeft();
        // The attribution starts at the left padding again, below the taller of the text and the
        // avatar.
        top = top + Math.max(textView.getMeasuredHeight(), avatarView.getMeasuredHeight()) + verticalSpacing;
        attribution.layout(x, top, x + attribution.getMeasuredWidth(), top + attribution.getMeasuredHeight());
    }

    @Override
    public final void bind(Section section, final FeedItem2 feedItem) {
        this.feedItem = feedItem;
        // For any other type the item is still stored but the text and attribution keep whatever
        // they showed before.
        if (!feedItem.type.equals("status")) {
            Logger.mainLogger.warn("StatusItemView got a FeedItem that is not a status: %s", feedItem);
            return;
        }

        setTag(feedItem);
        // A container item, when present, supplies the text instead of the item itself.
        FeedItem2 post = feedItem.containerItem != null ? feedItem.containerItem : feedItem;
        String description = post.getDomain();
        if (description != null && description.length() > 0) {
            textView.setText(description);
        } else {
            // With no domain and no tags, the text view is not updated.
            if (post.tagList != null && !post.tagList.isEmpty()) {
                String value = post.tagList.get(0);
                textView.setText(AndroidUtil.highlightLinks(value));
            }
        }
        attribution.bind(section, feedItem);
    }

    @Override
    public final FeedItem2 getItem() {
        return this.feedItem;
    }
}
