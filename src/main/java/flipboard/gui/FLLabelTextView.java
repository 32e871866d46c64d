/*
 * Draws a single line of text straight onto the canvas with one shared TextPaint, truncating it
 * with a trailing "…" when it is wider than the content box. The constructor reads size, color,
 * gravity, text, shadow and font from styled attributes and then calls setText. setText and
 * setSelection mark the cached width stale, measuring reports that width plus padding, and onDraw
 * decides where to cut, positions the baseline by gravity and draws. When the "measure" logger is
 * on, measure passes are counted and timed, and the totals are reported on detach.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.StyleableIds;
import flipboard.app.ThemeRes;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.util.Locale;

// Lightweight single-line label that draws its text directly on the canvas
// and cuts it off with an ellipsis when it does not fit.
public class FLLabelTextView extends View implements TextSegmentTarget, ToggleListener {
    /**
     * Its isEnabled check gates the debug rectangles in onDraw and the extra bookkeeping in
     * measureDimensions.
     */
    private static final Logger textTracer = Logger.getLogger("text");
    /**
     * When enabled, onMeasure counts passes and sums their time, and onDetachedFromWindow reports
     * views measured more than twice.
     */
    static final Logger measureTracer = Logger.getLogger("measure");

    private final TextPaint paint;
    private float textHeight; // note: can't handle multiline text
    /**
     * textWidth is the full unwrapped text width, and -1 marks it stale. usedWidth is the width
     * actually drawn, including the ellipsis when truncated. ellipsisWidth is 0 until onDraw first
     * needs the ellipsis.
     */
    private float textWidth, ellipsisWidth, usedWidth;
    /**
     * ellipsisIndex is the count of chars from textChars to draw before the ellipsis; it equals
     * textLength when nothing is cut.
     */
    private int gravity, textColor, ellipsisIndex;

    /**
     * Reusable buffer filled by setText; it only grows, so textLength, not textChars.length,
     * bounds the valid chars.
     */
    private char[] textChars;
    private CharSequence text;
    private int textLength;
    /**
     * When true, onDraw never truncates, even if the text overflows the content box.
     */
    private boolean ellipsisDisabled = false;

    private int textSize;

    /**
     * These totals only grow while measureTracer is enabled, so the warning on detach needs the
     * logger on.
     */
    private int measureCount;
    private long measureTimeNanos;

    public FLLabelTextView(Context ctx) {
        this(ctx, null);
    }

    public FLLabelTextView(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, ThemeRes.labelStyle);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public FLLabelTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        Resources.Theme theme = context.getTheme();

        // A single paint carries typeface, size and shadow for both measuring and drawing, so any
        // change to it must be followed by remeasuring.
        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        AndroidUtil.applyTextPaintFlags(paint);

        String textStyle;
        if (attrs != null) {
            attrs.getAttributeBooleanValue(2, false);
        }

        // Read styles from XML
        int textSize = 14;
        int textColor = Color.BLACK;
        int gravity = Gravity.TOP | Gravity.LEFT;
        CharSequence text = "";
        int shadowColor = Color.TRANSPARENT;
        float shadowDx = 0, shadowDy = 0, shadowRadius = 1.0f;
        String fontName = null;

        // Attributes the XML leaves unset keep the defaults above, because only indices actually
        // present are visited in the loop.
        TypedArray a = theme.obtainStyledAttributes(attrs, StyleableIds.themeAttrs, defStyle, ThemeRes.labelStyle);
        for (int i = 0, n = a.getIndexCount(); i < n; i++) {
            int index = a.getIndex(i);
            switch (index) {
            case 0:
                textSize = a.getDimensionPixelSize(index, textSize);
                break;
            case 1:
                textColor = a.getInt(index, Color.TRANSPARENT);
                break;
            case 2:
                gravity = a.getInt(index, -1);
                break;
            case 3:
                text = a.getText(index);
                break;
            case 4:
                shadowColor = a.getInt(index, Color.TRANSPARENT);
                break;
            case 5:
                shadowDx = a.getFloat(index, 0.0f);
                break;
            case 6:
                shadowDy = a.getFloat(index, 0.0f);
                break;
            case 7:
                shadowRadius = a.getFloat(index, 0.0f);
                break;
            case 8:
                fontName = a.getString(index);
                break;
            case 9:
            	ellipsisDisabled = a.getBoolean(index, false);
            	break;
            }
        }
        // TypedArray instances must be recycled once read.
        a.recycle();

        // Without an explicit font name, the raw android:textStyle value picks "bold" for "0x1" or
        // "0x3" (bold, or bold plus italic) and "normal" for anything else.
        if (fontName == null) {
            fontName = "normal";
            textStyle = attrs != null ? attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle") : null;
            if (textStyle != null && (textStyle.equals("0x1") || textStyle.equals("0x3"))) {
                fontName = "bold";
            }
        }

        // Update instance vars
        this.textSize = textSize;
        this.gravity = gravity;

        paint.setTypeface(FlipboardManager.instance.getTypefaceByName(fontName));
        paint.setTextSize(textSize);
        setTextColor(textColor);
        // A transparent shadow color, which is the default, leaves the paint without a shadow
        // layer.
        if (shadowColor != Color.TRANSPARENT) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }

        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Full line height from font metrics, where top is negative: for top -15 and bottom 4,
        // textHeight is 19.
        textHeight = metrics.bottom - metrics.top;

        setText(text);
    }

    
    @Override
    public void setText(CharSequence text) {
        // Null becomes an empty string, so getText never returns null once construction has
        // finished.
        text = (text == null)? "" : text;
        setContentDescription(text);

        this.text = text;
        if (textChars == null || textChars.length < text.length()) {
            textChars = new char[text.length()];
        }
        // The normalized chars are written into textChars, and the returned count becomes
        // textLength, which drawing and truncation use.
        textLength = FLStaticTextView.normalizeText(text, text.length(), textChars, 1, false);
        // The -1 makes updateDesiredWidth remeasure on the next measure or draw.
        textWidth = -1;

        invalidate();

        // With a MATCH_PARENT width, the text does not affect the measured size, because height
        // comes only from font metrics, so a redraw is enough.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null || lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            requestLayout();
        }

    }

    @Override
    public void setTextColor(int color) {
        this.textColor = color;
        invalidate();
    }

    @Override
    public void setShadowLayer(float radius, float dx, float dy, int color) {
        paint.setShadowLayer(radius, dx, dy, color);
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public final void setSelection(int unit, int textSize) {
        // Converts textSize in the given unit to pixels using the display metrics; for example, 14
        // in a scaled-pixel unit at scale 2.0 gives 28px.
        float px = TypedValue.applyDimension(unit, textSize, getContext().getResources().getDisplayMetrics());
        paint.setTextSize(px);
        this.textSize = Math.round(px);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        textHeight = metrics.bottom - metrics.top;
        textWidth = -1;
        // Resetting ellipsisWidth to 0 makes onDraw remeasure the ellipsis at the new size.
        ellipsisWidth = 0;
        requestLayout();
        invalidate();
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    @Override
    public final void onToggled(boolean selected, int position) { }

    /**
     * Lazily measures the whole text only when it is marked stale, and resets truncation to "draw
     * everything".
     */
    private void updateDesiredWidth() {
        if (textWidth < 0) {
            textWidth = Layout.getDesiredWidth(text, paint);
            ellipsisIndex = textLength;
            usedWidth = textWidth;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureTracer.isEnabled()) {
            ++measureCount;
            long begin = System.nanoTime();
            measureDimensions(widthMeasureSpec, heightMeasureSpec);
            measureTimeNanos += System.nanoTime() - begin;
        } else {
            measureDimensions(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        if (measureCount > 2) {
            // Reports the pass count, the total time in milliseconds, the hash code and up to 65
            // chars of the text.
            measureTracer.warn("measured %d times, %fms: 0%x, \"%s\"", measureCount, measureTimeNanos / 1000000f, hashCode(), CommonUtil.truncateWithEllipsis(getText().toString(), 65));
        }

        super.onDetachedFromWindow();
    }

    private void measureDimensions(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

        if (textTracer.isEnabled()) {
            // trace arguments are built but not logged
            Object[] traceArgs = {hashCode(),
                    desiredWidth, AndroidUtil.measureSpecModeToString(widthMode),
                    desiredHeight, AndroidUtil.measureSpecModeToString(heightMode),
                    CommonUtil.truncateWithEllipsis(getText().toString(), 65)};
        }

        // The AT_MOST and UNSPECIFIED branches below need a current textWidth.
        updateDesiredWidth();

        int w, h;
        switch (widthMode) {
        default:
        case MeasureSpec.EXACTLY:
            w = desiredWidth;
            break;
        case MeasureSpec.AT_MOST:
            // The text is as wide as it needs to be but capped by the parent; for example, padding
            // 4+4 and textWidth 50.3 give 59, and a spec size of 40 yields 40.
            w = Math.min(desiredWidth, getPaddingLeft() + (int)Math.ceil(textWidth) + getPaddingRight());
            break;
        case MeasureSpec.UNSPECIFIED:
            w = getPaddingLeft() + (int)Math.ceil(textWidth) + getPaddingRight();
            break;
        }
        switch (heightMode) {
        default:
        case MeasureSpec.EXACTLY:
            h = desiredHeight;
            break;
        case MeasureSpec.AT_MOST:
            // Height follows the same rule using the line height from font metrics instead of a
            // text width.
            h = Math.min(desiredHeight, getPaddingTop() + (int)Math.ceil(textHeight) + getPaddingBottom());
            break;
        case MeasureSpec.UNSPECIFIED:
            h = getPaddingTop() + (int)Math.ceil(textHeight) + getPaddingBottom();
            break;
        }

        // trace arguments are built but not logged
        Object[] sizeTraceArgs = {hashCode(), w, h};

        setMeasuredDimension(w, h);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onDraw(Canvas c) {
        if (textTracer.isEnabled()) {
            Paint debug = new Paint();

            // Show available space
            debug.setColor(0x2505e020);
            c.drawRect(0, 0, getWidth(), getHeight(), debug);

            // Show content box
            debug.setColor(0x2505f040);
            c.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), debug);
        }

        updateDesiredWidth();
        // Truncation is recomputed on every draw against the current width, starting from the
        // untruncated state.
        usedWidth = textWidth;
        ellipsisIndex = textLength;

        int contentWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        int contentHeight = getHeight() - (getPaddingTop() + getPaddingBottom());
        if (usedWidth > contentWidth && !ellipsisDisabled) {
            // figure out truncation, save index
            if (ellipsisWidth == 0) {
                float[] widths = new float[1];
                paint.getTextWidths("…", 0, 1, widths);
                ellipsisWidth = widths[0];
            }

            usedWidth = 0;

            // This branch measures each prefix of the original text with Layout.getDesiredWidth,
            // so its cost grows with the square of the length.
            if (AndroidUtil.isRtlLayoutLegacy()) {
                for (int i = 0; i < textLength; i++) {
                    float w = Layout.getDesiredWidth(text.subSequence(0, i), paint);
                    if (w + ellipsisWidth > contentWidth) {
                        usedWidth += ellipsisWidth;
                        ellipsisIndex = i;
                        break;
                    }
                    usedWidth = w;
                }
            } else {
                // Sums per-glyph widths until the next glyph plus the ellipsis would overflow. For
                // example, contentWidth 100, ellipsis 10 and 20 per glyph stop at i=4 (80+20+10 >
                // 100), giving ellipsisIndex 4 and usedWidth 90.
                float[] widths = new float[textLength];
                paint.getTextWidths(textChars, 0, textLength, widths);
                for (int i = 0; i < textLength; i++) {
                    float w = widths[i];
                    if (usedWidth + w + ellipsisWidth > contentWidth) {
                        usedWidth += ellipsisWidth;
                        ellipsisIndex = i;
                        break;
                    }
                    usedWidth += w;
                }
            }
        }

        // Nothing is drawn when the box cannot hold the ellipsis or one full line.
        if (contentWidth < ellipsisWidth || contentHeight < textHeight) {
            return;
        }

        float x = getPaddingLeft();
        float y = getPaddingTop();

        // Right-to-left is decided from the default locale's language code, not from the view's
        // layout direction.
        String language = Locale.getDefault().getLanguage();
        boolean isRtl = language.startsWith("ar") || language.equals("he") || language.equals("iw")
                || language.equals("fa") || language.equals("ur");

        boolean handledHorizontal = false;
        // On Jelly Bean and later, START and END are resolved against isRtl; for example, START in
        // a right-to-left locale pushes the text to the right edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            switch (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) {
            case Gravity.START:
                handledHorizontal = true;
                if (isRtl) {
                    x += (contentWidth - usedWidth);
                }
                break;
            case Gravity.END:
                handledHorizontal = true;
                if (!isRtl) {
                    x += (contentWidth - usedWidth);
                }
                break;
            }
        }

        // LEFT stays at the padding, RIGHT aligns usedWidth to the right edge, and anything else
        // centers it: contentWidth 100 and usedWidth 60 give x += 20.
        if (!handledHorizontal) {
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                break;
            case Gravity.RIGHT:
                x += (contentWidth - usedWidth);
                break;
            default:
                x += (contentWidth - usedWidth) / 2;
                break;
            }
        }

        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.TOP:
            // Because fontMetrics.top is negative, the baseline drops so that the tallest glyph
            // touches the top padding.
            y -= paint.getFontMetrics().top;
            break;
        case Gravity.BOTTOM:
            // Places the baseline so the lowest descent sits on the bottom padding.
            y += (contentHeight - paint.getFontMetrics().bottom);
            break;
        default:
            // Centers the full line height: contentHeight 40 and textHeight 20 with top -15 give y
            // += 10 + 15.
            y += ((contentHeight - textHeight) / 2) - paint.getFontMetrics().top;
            break;
        }


        // After translating, every drawText call uses baseline origin (0, 0), and the ellipsis x
        // is relative to the text start.
        c.translate(x, y);

        paint.setColor(textColor);
        // On devices flagged this way, the text is drawn from a new String instead of the
        // char-array overload.
        if (FlipboardManager.isEricssonDevice) {
            c.drawText(new String(textChars, 0, ellipsisIndex), 0, 0, paint);
        } else {
            c.drawText(textChars, 0, ellipsisIndex, 0, 0, paint);
        }
        // The ellipsis ends exactly at usedWidth, right after the last kept glyph.
        if (ellipsisIndex < text.length()) {
            c.drawText("…", usedWidth - ellipsisWidth, 0, paint);
        }
    }
}
