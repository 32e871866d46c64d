/*
 * Lays out and draws plain text without a TextView. setTextLocalized stores the text and clears
 * the caches. layoutText then normalizes the text into the chars buffer, measures each char once
 * into charWidths, and breaks the buffer into TextSegment objects with x and y offsets, which
 * onDraw draws after moving the canvas by the padding. Changes to text, typeface, size, max lines
 * or wrap bounds null charWidths and/or lines, so the next layoutText rebuilds them; otherwise it
 * reuses lines when width and height match lastWidth and lastHeight. measureContent runs
 * layoutText at the measure-spec limits and sizes the view from maxLineWidth and lineCount; onDraw
 * lays out again at the real size. Line breaking handles soft hyphens, punctuation that must stay
 * with a neighbor, CJK and kana breaks, an ellipsis on the last allowed line, full justification,
 * and a right-hand wrap region where lines are shortened.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import flipboard.app.StyleableIds;
import flipboard.app.ThemeRes;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that lays out and draws static text itself, without using a TextView.
 */
public class FLStaticTextView extends View implements TextSegmentTarget, ToggleListener {
    /**
     * When enabled, onDraw paints a debug overlay and layoutText checks the segments after it
     * places an ellipsis.
     */
    private static final Logger textLog = Logger.getLogger("text");

    // Fields
    final Paint paint;
    /**
     * Set only by the "full" alignment attribute; cleared by setRtl(true) and by the "ar" and "zh"
     * locale rules in setTextLocalized.
     */
    private boolean justified;
    /**
     * Corner of the wrap region; only TOP_RIGHT and BOTTOM_RIGHT narrow any lines, every other
     * value leaves all lines full width.
     */
    private PopupCorner gravity;
    /**
     * Scales the font's bottom-minus-top height into lineHeight; leading is added on top of it
     * between lines.
     */
    private float lineSpacingMultiplier = 1;
    /**
     * Height in pixels of the wrap region, measured from the top for TOP_RIGHT and from the bottom
     * of the drawable area for BOTTOM_RIGHT.
     */
    private int wrapTop;
    /**
     * X position where lines inside the wrap region must stop; such a line gets width wrapLeft
     * minus the left padding.
     */
    private int wrapLeft;
    private float leading;
    /**
     * Cached by layoutText from the paint's font metrics, and also read by measureContent; stays 0
     * until the first layout.
     */
    private float lineHeight;
    private CharSequence text;
    /**
     * Number of lines used by the last layout; 0 when layoutText returned early with nothing to
     * place.
     */
    private int lineCount;
    private int textColor;
    /**
     * Starting lineLen for each line that follows a hard newline; the very first line and
     * soft-wrapped lines start at 0.
     */
    private int firstLineIndent;
    /**
     * Together with lines, the cache key of layoutText: the same width and height with non-null
     * lines skip all work.
     */
    private int lastWidth;
    private int lastHeight;
    /**
     * Widest line of the last layout, read by measureContent for the wrap-content width and for
     * its relayout test.
     */
    private float maxLineWidth;
    private int textSize;
    /**
     * When positive, measureContent derives the height from this many lines instead of from the
     * laid-out text.
     */
    private int measureLines;
    /**
     * Advance of each char in chars[0..charCount); null means the text must be normalized and
     * measured again.
     */
    private float[] charWidths;
    /**
     * 0 means no limit and a negative value makes layoutText place nothing; layoutText further
     * limits it by the available height.
     */
    private int maxLines;
    /**
     * Segments of the last layout in drawing order; null forces the next layoutText to rebuild.
     */
    private List<TextSegment> lines;
    /**
     * Set by setWrapBounds so measureContent lays out again even when the measure sizes have not
     * changed.
     */
    private boolean needsRelayout;
    /**
     * A value of 0 makes layoutText measure the space, hyphen and ellipsis widths again;
     * setTypeface and setSelection reset it.
     */
    private float spaceWidth;
    private float hyphenWidth;
    private float ellipsisWidth;
    boolean rtl;

    /**
     * Measure statistics, collected only while measureLog is enabled and reported by
     * onDetachedFromWindow.
     */
    private int measureCount;
    private long measureNanos;
    static final Logger measureLog = Logger.getLogger("measure");

    /**
     * Normalized text buffer; it is replaced only when too short, so it may be longer than
     * charCount.
     */
    char[] chars;
    private int charCount;

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public FLStaticTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources.Theme theme = context.getTheme();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        text = "";
        AndroidUtil.applyTextPaintFlags(paint);

        // With defStyle 0 the call receives (0, ThemeRes.defaultStyle); otherwise it receives
        // (ThemeRes.defaultStyle, defStyle).
        int styleFrom = defStyle != 0 ? ThemeRes.defaultStyle : defStyle;
        int styleTo = defStyle == 0 ? ThemeRes.defaultStyle : defStyle;
        TypedArray a = theme.obtainStyledAttributes(attrs, StyleableIds.layoutAttrs, styleFrom, styleTo);
        int n = a.getIndexCount();
        int shadowColor = 0;
        float shadowDx = 0;
        float shadowDy = 0;
        // Only used if a non-zero shadow color is read, since the shadow layer is set only in that
        // case.
        float shadowRadius = 2;
        int textColor = 0xFF000000;
        // Raw pixel default, since paint.setTextSize below takes pixels and getDimensionPixelSize
        // returns pixels.
        int textSize = 14;
        String font = null;
        int maxLines = 0;
        int measureLines = 0;
        // Only the attributes actually present are visited, so every local above keeps its default
        // for absent ones.
        for (int i = 0; i < n; i++) {
            int key = a.getIndex(i);
            switch (key) {
                case 0: // text size
                    textSize = a.getDimensionPixelSize(key, textSize);
                    break;
                case 1: // text color
                    textColor = a.getInt(key, 0);
                    break;
                case 9: // text
                    text = a.getText(key);
                    break;
                case 10: // max lines
                    maxLines = a.getInt(key, 0);
                    break;
                case 11: // measure lines
                    measureLines = a.getInt(key, 0);
                    break;
                case 12: // shadow color
                    shadowColor = a.getInt(key, 0);
                    break;
                case 13: // shadow dx
                    shadowDx = a.getFloat(key, 0);
                    break;
                case 14: // shadow dy
                    shadowDy = a.getFloat(key, 0);
                    break;
                case 15: // shadow radius
                    shadowRadius = a.getFloat(key, 0);
                    break;
                case 16: // line spacing multiplier
                    lineSpacingMultiplier = a.getFloat(key, 1);
                    break;
                case 17: // font
                    font = a.getString(key);
                    break;
                case 18: // first line indent
                    firstLineIndent = a.getDimensionPixelSize(key, 0);
                    break;
                case 19: // alignment
                    // Only the value "full" turns justification on; any other alignment leaves the
                    // current setting.
                    if ("full".equals(a.getString(key))) {
                        justified = true;
                    }
                    break;
                case 20: // text direction
                    // setRtl(true) also clears justified, so a "full" alignment read before this
                    // index is undone; value 2 takes the direction from
                    // AndroidUtil.isRtlLayoutLegacy().
                    switch (a.getInt(key, 0)) {
                        case 0: // ltr
                            setRtl(false);
                            break;
                        case 1: // rtl
                            setRtl(true);
                            break;
                        case 2:
                            setRtl(AndroidUtil.isRtlLayoutLegacy());
                            break;
                    }
                    break;
            }
        }
        // The TypedArray must be recycled once all values are read; nothing reads from it after
        // this.
        a.recycle();
        // With no font attribute, the raw android:textStyle value from the attribute set picks
        // "bold" or "normal".
        if (font == null) {
            font = "normal";
            if (attrs != null) {
                String fontWeight = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
                // textStyle is a flag value where 1 is bold and 2 is italic, so "0x1" and "0x3"
                // are the values that include bold.
                if (fontWeight != null && (fontWeight.equals("0x1") || fontWeight.equals("0x3"))) {
                    // bold or bold_italic
                    font = "bold";
                }
            }
        }

        this.measureLines = measureLines;
        this.maxLines = maxLines;
        this.textSize = textSize;

        // The typeface comes from the shared FlipboardManager instance by the chosen name.
        paint.setTypeface(FlipboardManager.instance.getTypefaceByName(font));
        paint.setTextSize(textSize);
        // Only stores the color; onDraw copies it into the paint before drawing.
        setTextColor(textColor);
        // A shadow color of 0 means no shadow is set, even if dx, dy or radius were given.
        if (shadowColor != 0) {
            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        }
    }

    public FLStaticTextView(Context context) {
        // Goes through the two-argument constructor, so this path also uses ThemeRes.defaultStyle
        // as defStyle.
        this(context, null);
    }

    public FLStaticTextView(Context context, AttributeSet attrs) {
        this(context, attrs, ThemeRes.defaultStyle);
    }

    /**
     * Set the text from a resource.
     */
    public final void setTextResource(int textResource) {
        setText(getContext().getString(textResource));
    }

    @Override
    public void setText(CharSequence text) {
        // No locale code, so none of the locale rules in setTextLocalized apply.
        setTextLocalized(text, null);
    }

    public final void setTextLocalized(CharSequence text, String localecode) {
        if (text == null) {
            text = "";
        }
        // Equal text is a no-op, including the locale rules below; new text also becomes the
        // content description.
        if (text.equals(this.text) == false) {
            setContentDescription(text);
            this.text = text;
            // Nulling charWidths forces normalization and measurement, and nulling lines forces
            // layout; requestLayout follows because the size may change.
            charWidths = null;
            lines = null;
            invalidate();
            requestLayout();
            // Arabic locale codes switch to right-to-left and turn justification off; rtl is not
            // reset for other locales.
            if (localecode != null && localecode.startsWith("ar")) {
                justified = false;
                rtl = true;
            }
            // Justification is always off in a China build and for locale codes starting with
            // "zh".
            if (FlipboardManager.isChinaBuild || localecode != null && localecode.startsWith("zh")) {
                justified = false;
            }
        }
    }

    /**
     * Zeroing spaceWidth and nulling charWidths makes the next full layout re-measure every width
     * with the new face.
     */
    public final void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        spaceWidth = 0;
        charWidths = null;
    }

    @Override
    public void setTextColor(int color) {
        // Applied to the paint only in onDraw, so invalidate is enough and no layout is needed.
        textColor = color;
        invalidate();
    }

    public final void setTextColorResource(int textColorResource) {
        setTextColor(getResources().getColor(textColorResource));
    }

    @Override
    public void setShadowLayer(float shadowRadius, float shadowDx, float shadowDy, int shadowColor) {
        paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    /**
     * Set the text size.
     *
     * @param unit the TypedValue unit of the size
     */
    @Override
    public final void setSelection(int unit, int val) {
        // Sets the text size: the paint gets the size converted to pixels, while textSize keeps
        // the raw val, e.g. unit SP, val 16 and a scaled density of 2 give a paint size of 32 and
        // getTextSize 16.
        paint.setTextSize(TypedValue.applyDimension(unit, val,
                getContext().getResources().getDisplayMetrics()));
        textSize = val;
        // Resetting the cached widths makes the next full layout measure again at the new size.
        spaceWidth = 0;
        charWidths = null;
    }

    @Override
    public float getTextSize() {
        return textSize;
    }

    public final void setMaxLines(int newLines) {
        // reset the calculated sizes and line breaks
        lastWidth = 0;
        // Zeroing lastWidth and lastHeight makes measureContent see a size change, and nulling
        // lines defeats the layoutText cache.
        lastHeight = 0;
        lines = null;
        maxLines = newLines;
    }

    public final int getMaxLines() {
        return maxLines;
    }

    /**
     * Distance between the baselines of two consecutive lines, from the metrics cached by the last
     * layout.
     */
    public final float getLineSpacing() {
        return lineHeight + leading;
    }

    /**
     * Lines placed by the last layoutText; 0 before any layout or when layout had nothing to
     * place.
     */
    public final int getLineCount() {
        return lineCount;
    }

    public final Paint getPaint() {
        return paint;
    }

    /**
     * Only a real change to the corner or bounds does anything, so repeated calls with the same
     * values keep the layout.
     */
    public final void setWrapBounds(PopupCorner gravity, int wrapLeft, int wrapTop) {
        if (wrapLeft != this.wrapLeft || wrapTop != this.wrapTop || gravity != this.gravity) {
            this.wrapLeft = wrapLeft;
            this.wrapTop = wrapTop;
            this.gravity = gravity;

            // Clears both caches; needsRelayout makes measureContent lay out again, and
            // forceLayout marks the view without posting a new layout request.
            charWidths = null;
            lines = null;
            needsRelayout = true;
            forceLayout();
        }
    }

    /**
     * Ensure a string has Unix line endings, collapse runs of space characters into one space,
     * and remove control and formatting characters.
     *
     * @param maxLines stop before this many line breaks, or 0 for no limit
     * @param keepHyphens whether soft hyphens are kept
     * @return number of chars in new array
     */
    static int normalizeText(CharSequence text, int length, char[] out, int maxLines, boolean keepHyphens) {
        // Works in place: the text is copied into out, then readPos runs ahead of the write index
        // end, since no char produces more output than it consumes. out must hold at least length
        // chars. Example: "a \r\n b" gives "a", then a space, drops the CR, turns the LF into a
        // line break and removes the space before it, then keeps " b" because a newline is not a
        // space char, returning 4 for "a\n b".
        TextUtils.getChars(text, 0, length, out, 0);
        int readPos = 0;
        int end = 0;
        int lineCount = 0;
        while (readPos < length) {
            // The limit of length keeps a surrogate pair from being read past the copied text;
            // readPos advances by one or two chars.
            int c = Character.codePointAt(out, readPos, length);
            readPos += Character.charCount(c);
            switch (c) {
                case '\r':
                    // turn CR|LF into LF, and a CR alone into LF
                    if (readPos < length && out[readPos] == '\n') {
                        continue;
                    }
                    c = '\n';
                    break;
                case '\n':
                    break;
                // layoutText passes keepHyphens false only when maxLines is 1, so single-line text
                // loses its soft hyphens.
                case 0x00AD: // soft hyphen
                    if (!keepHyphens) {
                        continue;
                    }
                    break;
                // Zero-width and non-breaking spaces are kept unchanged, skipping the collapsing
                // below that would turn a non-breaking space into a plain one.
                case 0x200B: // zero-width space
                case 0x00A0: // non-breaking space
                    break;
                default:
                    // turn all space characters into regular spaces
                    if (Character.isSpaceChar(c)) {
                        // A space is dropped at the start of the output or right after another
                        // space char, so any run collapses to one space.
                        if (end == 0 || Character.isSpaceChar(out[end - 1])) {
                            continue;
                        }
                        c = ' ';
                    } else if (Character.isISOControl(c) || Character.getType(c) == Character.FORMAT) {
                        // drop control and formatting characters
                        continue;
                    }
                    break;
            }

            if (c == '\n') {
                // Each newline counts one more line; the newline that reaches maxLines ends the
                // text, e.g. with maxLines 2 the second newline stops output, leaving two lines.
                if (++lineCount >= maxLines && maxLines > 0) {
                    break;
                }

                // fix line ending with space
                if (end > 0 && out[end - 1] == ' ') {
                    --end;
                }
            }

            // Writes one char, or two for a supplementary code point.
            for (char sc : Character.toChars(c)) {
                out[end++] = sc;
            }
        }

        // trim end of a trailing space
        while (end > 0 && Character.isSpaceChar(out[end - 1])) {
            --end;
        }
        return end;
    }

    private void layoutText(int w, int h) {
        // Cached segments are reused only if both sizes match the last call and no setter has
        // nulled lines.
        if (lines != null && lastWidth == w && lastHeight == h) {
            return;
        }

        // Cache some things about the font
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Line height is the full font box from top to bottom, scaled by the multiplier.
        lineHeight = (metrics.bottom - metrics.top) * lineSpacingMultiplier;
        leading = metrics.leading;

        // Remember dimensions last calculated for (optimization for onDraw which doesn't pass in width/height)
        lastWidth = w;
        lastHeight = h;
        lines = new ArrayList<TextSegment>(10);
        lineCount = 0;
        maxLineWidth = 0;

        // Special cases that involve no work
        int drawWidth = w - (getPaddingLeft() + getPaddingRight());
        int drawHeight = h - (getPaddingTop() + getPaddingBottom());
        int len = text.length();
        // Any of these cases leaves an empty lines list and lineCount 0, e.g. a drawable height no
        // larger than one line.
        if (drawWidth <= 0 || drawHeight <= lineHeight || maxLines < 0 || len == 0) {
            return;
        }

        // Calculate widths of all characters if we don't already have them
        if (charWidths == null) {
            // If we don't have enough room in our char array
            if (chars == null || chars.length < len) {
                // The buffer only grows, so it may hold stale chars past charCount.
                chars = new char[len];
            }
            // Normalization also applies maxLines, so text after the allowed number of hard line
            // breaks is never measured.
            charCount = normalizeText(this.text, len, chars, maxLines, maxLines != 1);
            // Text made only of removed chars, such as spaces or control chars, leaves nothing to
            // lay out.
            if (charCount == 0) {
                return;
            }
            charWidths = new float[charCount];

            // RTL text before API 17 is measured in small chunks
            if (rtl && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Measured five chars at a time, e.g. 12 chars are measured as runs of 5, 5 and 2
                // and copied into place.
                float[] tmp = new float[5];
                for (int i = 0; i < charCount; i += tmp.length) {
                    int count = Math.min(tmp.length, charCount - i);
                    paint.getTextWidths(chars, i, count, tmp);
                    System.arraycopy(tmp, 0, charWidths, i, count);
                }
            } else {
                paint.getTextWidths(chars, 0, charCount, charWidths);
            }
        }

        // need the widths of a space, a hyphen and an ellipsis
        if (spaceWidth == 0) {
            // One measure call over space, hyphen and ellipsis fills the three cached widths.
            float[] tmp = new float[3];
            paint.getTextWidths(" -\u2026", 0, 3, tmp);
            spaceWidth = tmp[0];
            hyphenWidth = tmp[1];
            ellipsisWidth = tmp[2];
        }

        int length = charCount;
        // Local copy of the buffer that shadows the text field for the rest of the method.
        char[] text = chars;

        // state
        float y = -metrics.top;
        // y, set just above, starts at the negative of metrics.top, so the top of the first line
        // box sits at 0.
        lineCount = 1;
        // Lines that fit are one line plus whole (lineHeight + leading) steps, e.g. drawHeight
        // 100, lineHeight 20 and leading 5 give (100 - 20) / 25 = 3, plus 1, so 4 lines.
        int maxLines = Math.min(this.maxLines == 0 ? Integer.MAX_VALUE : this.maxLines,
                ((int) ((drawHeight - lineHeight) / (lineHeight + leading))) + 1);
        // True from the start when only one line is allowed, so the ellipsis rules apply to the
        // first line.
        boolean isLastLine = lineCount >= maxLines;
        // index of the first segment on the current line
        int segmentsOfLastLine = 0;
        // pos indexes chars; throughout the loop a position equal to length is read as ch 0, which
        // marks the end of text.
        int pos = 0;
        char ch = text[0];
        // number of segments on the current line that end with a space
        int segmentsOnThisLine = 0;
        float lineLen = 0;
        TextSegment lastSegmentOfLine = null;
        boolean lineHasNoContent = true;

        // Each pass of this loop places one segment starting at pos, or starts a new line and
        // continues from there.
        layout:
        while (true) {
            boolean thisLineIndented;
            // A TOP_RIGHT line is shortened while its top is above wrapTop; a BOTTOM_RIGHT line
            // once y - metrics.top passes drawHeight - wrapTop.
            if (gravity == PopupCorner.TOP_RIGHT) {
                thisLineIndented = metrics.top + y < wrapTop;
            } else if (gravity == PopupCorner.BOTTOM_RIGHT) {
                thisLineIndented = y - metrics.top > drawHeight - wrapTop;
            } else {
                thisLineIndented = false;
            }
            // Keeps the width from a previous line from exceeding the full drawable width.
            maxLineWidth = Math.min(maxLineWidth, drawWidth);
            // widthThisLine is recomputed on every pass, so a line's width can change between its
            // segments.
            int widthThisLine = thisLineIndented ? wrapLeft - getPaddingLeft() : drawWidth;

            // End of text: the current line's length may be the widest.
            if (ch == 0) {
                // end of text
                maxLineWidth = Math.max(maxLineWidth, lineLen);
                break;
            }

            // skip past a space to find start of next segment
            if (ch == ' ' || ch == 0x200B) {
                // Only one separator is skipped, which is enough since normalization leaves no
                // runs of plain spaces.
                pos++;
                ch = pos == length ? 0 : text[pos];
            }

            // store segment counts in case we need to back up (soft hyphens)
            int segmentsAtWordStart = lines.size();
            // segmentsAtWordStart is the rollback point if this word is replaced by an ellipsis;
            // segmentLen is the width of the piece being scanned.
            float segmentLen = 0;
            boolean hyphenBreak = false;
            // Width of the word's pieces before the chosen soft hyphen, restored if the line
            // breaks there.
            float widthUpToSoftHyphen = 0;
            int startSoftHyphen = pos;
            // Width of this word's pieces already added as segments at soft hyphens.
            float widthLine = 0;
            // runStart is where measureRun starts, so the width measured covers all pieces after
            // the last chosen hyphen break.
            int runStart = pos;
            int segmentsUpToSoftHyphen = segmentsAtWordStart;
            int segmentStart = pos;

            // Scans one char at a time until a break opportunity or a separator ends the segment.
            while (true) {
                char nextch;
                boolean endsAtSeparator;
                // ch is an ordinary char here; the else branch handles end of text, newline, space
                // and zero-width space.
                if (ch != 0 && ch != '\n' && ch != ' ' && ch != 0x200B) {
                    // A soft hyphen adds no width and may close the current piece as its own
                    // segment.
                    if (ch == 0xAD) { // soft hyphen
                        // room on this line for the text so far plus a hyphen?
                        if (lineLen + widthLine + segmentLen + hyphenWidth <= widthThisLine) {
                            // Example: lineLen 50, widthLine 0, segmentLen 30, hyphen 5 and width
                            // 100 give 85, so the piece from segmentStart to pos is added.
                            lines.add(new TextSegment(this, segmentStart, pos, lineLen + widthLine, y, segmentLen));
                            lastSegmentOfLine = null;
                            widthLine += segmentLen;
                            segmentLen = 0;
                            lineHasNoContent = false;
                            segmentStart = pos + 1;
                            if (lineLen + widthLine + hyphenWidth <= widthThisLine) {
                                // remember this spot as a place to break the word with a hyphen
                                segmentsUpToSoftHyphen = lines.size();
                                // Records the break point: how many segments to keep, the width so
                                // far, and the restart position just after the hyphen.
                                hyphenBreak = true;
                                widthUpToSoftHyphen = widthLine;
                                startSoftHyphen = pos + 1;
                                runStart = pos + 1;
                            }
                        }
                    } else {
                        // Width comes from the cache built by normalization and getTextWidths.
                        segmentLen += charWidths[pos];
                    }
                    pos++;
                    nextch = pos == length ? 0 : text[pos];
                    // At the end of text the loop goes round once more with ch 0 and takes the
                    // separator branch.
                    if (nextch == 0) {
                        ch = nextch;
                        continue;
                    }

                    // The rules of when to break the line are meant to avoid breaking
                    // punctuation from its word, and to allow breaks around CJK characters.
                    boolean breakBetweenThese;
                    // First, chars that must not start a line keep the segment going, e.g. in
                    // "word." the period stays with the d; a following space also lands here so
                    // the word ends at the separator branch.
                    switch (nextch) {
                        // punctuation that stays with the character before it
                        case ' ':
                        case '!':
                        case '%':
                        case ')':
                        case ',':
                        case '.':
                        case ':':
                        case ';':
                        case '>':
                        case '?':
                        case ']':
                        case '}':
                        case '\u00a2':
                        case '\u00a8':
                        case '\u00b0':
                        case '\u00b7':
                        case '\u00bb':
                        case '\u02c7':
                        case '\u02c9':
                        case '\u2015':
                        case '\u2016':
                        case '\u2019':
                        case '\u201d':
                        case '\u201e':
                        case '\u201f':
                        case '\u2020':
                        case '\u2021':
                        case '\u203a':
                        case '\u2103':
                        case '\u2236':
                        case '\u3001':
                        case '\u3002':
                        case '\u3003':
                        case '\u3006':
                        case '\u3009':
                        case '\u300b':
                        case '\u300c':
                        case '\u300d':
                        case '\u300e':
                        case '\u300f':
                        case '\u3011':
                        case '\u3015':
                        case '\u3017':
                        case '\u3019':
                        case '\u301e':
                        case '\u301f':
                        case '\ufe35':
                        case '\ufe39':
                        case '\ufe3d':
                        case '\ufe3f':
                        case '\ufe43':
                        case '\ufe58':
                        case '\ufe5a':
                        case '\ufe5c':
                        case '\uff01':
                        case '\uff02':
                        case '\uff05':
                        case '\uff07':
                        case '\uff09':
                        case '\uff0c':
                        case '\uff0e':
                        case '\uff1a':
                        case '\uff1b':
                        case '\uff1f':
                        case '\uff3d':
                        case '\uff40':
                        case '\uff5c':
                        case '\uff5d':
                        case '\uff5e':
                        case '\uff60':
                            breakBetweenThese = false;
                            break;
                        default:
                            // Then chars that must not end a line, such as opening brackets and
                            // currency signs, stay with the char after them.
                            switch (ch) {
                                // punctuation that stays with the character after it
                                case '$':
                                case '(':
                                case '*':
                                case ',':
                                case '[':
                                case '\u00a3':
                                case '\u00a5':
                                case '\u00ab':
                                case '\u00b7':
                                case '\u2018':
                                case '\u201c':
                                case '\u3008':
                                case '\u300a':
                                case '\u300c':
                                case '\u300e':
                                case '\u3010':
                                case '\u3014':
                                case '\u3016':
                                case '\u3018':
                                case '\u301d':
                                case '\ufe57':
                                case '\ufe59':
                                case '\ufe5b':
                                case '\uff04':
                                case '\uff08':
                                case '\uff0e':
                                case '\uff3b':
                                case '\uff5b':
                                case '\uff5f':
                                case '\uffe1':
                                case '\uffe5':
                                    breakBetweenThese = false;
                                    break;
                                default:
                                    // Closing punctuation in this list allows a break after it.
                                    switch (ch) {
                                        // closing punctuation that may be followed by a break
                                        case '\u00b7':
                                        case '\u3001':
                                        case '\u3002':
                                        case '\u3009':
                                        case '\u300b':
                                        case '\u3011':
                                        case '\uff02':
                                        case '\uff07':
                                        case '\uff09':
                                        case '\uff0c':
                                        case '\uff0e':
                                        case '\uff1f':
                                        case '\uff5d':
                                            breakBetweenThese = true;
                                            break;
                                        default:
                                            // break next to CJK ideographs, and between kana and other characters
                                            if (ch >= '\u4e00' && ch <= '\u9faf') {
                                                // Either side of a CJK ideograph may break, so "漢字"
                                                // gives one segment per char; kana and the U+31F0 to
                                                // U+31FF block break only where a run of them meets
                                                // other chars.
                                                breakBetweenThese = true;
                                            } else if (nextch >= '\u4e00' && nextch <= '\u9faf') {
                                                breakBetweenThese = true;
                                            } else if (ch >= '\u3040' && ch <= '\u309f') {
                                                breakBetweenThese = !(nextch >= '\u3040' && nextch <= '\u309f');
                                            } else if (nextch >= '\u3040' && nextch <= '\u309f') {
                                                breakBetweenThese = !(ch >= '\u3040' && ch <= '\u309f');
                                            } else if (ch >= '\u31f0' && ch <= '\u31ff') {
                                                breakBetweenThese = !(nextch >= '\u31f0' && nextch <= '\u31ff');
                                            } else if (nextch >= '\u31f0' && nextch <= '\u31ff') {
                                                breakBetweenThese = !(ch >= '\u31f0' && ch <= '\u31ff');
                                            } else {
                                                breakBetweenThese = false;
                                            }
                                            break;
                                    }
                                    break;
                            }
                            break;
                    }
                    // No break here, so the next char joins the same segment.
                    if (!breakBetweenThese) {
                        // Same segment, next letter, please.
                        ch = nextch;
                        continue;
                    }
                    // The segment ends between two chars with no space, so no space width is added
                    // after it.
                    endsAtSeparator = false;
                } else {
                    endsAtSeparator = true;
                    // ch is 0, a newline, a space or a zero-width space, so nextch tells the code
                    // below what follows the segment.
                    nextch = ch;
                }

                // The first word on a line is wider than the line: divide it at the bounds
                if (lineHasNoContent && lineLen + widthLine + measureRun(text, runStart, pos - runStart, segmentLen) > widthThisLine) {
                    // A first word too wide for the line loses chars from its end until it fits;
                    // the cut-off chars start the next line, since ch becomes the char at the new
                    // pos.
                    while (pos > segmentStart && lineLen + widthLine + measureRun(text, runStart, pos - runStart, segmentLen) > widthThisLine) {
                        pos--;
                        nextch = text[pos];
                        segmentLen -= charWidths[pos];
                    }
                    if (isLastLine) {
                        // make room for an ellipsis
                        float segmentWidth = measureRun(text, runStart, pos - runStart, segmentLen);
                        // On the last line the word is cut further until an ellipsis fits after
                        // it, then layout ends.
                        while (pos > segmentStart && lineLen + widthLine + segmentWidth + ellipsisWidth > widthThisLine) {
                            pos--;
                            segmentLen -= charWidths[pos];
                            segmentWidth = measureRun(text, runStart, pos - runStart, segmentLen);
                        }
                        // If no chars fit, only the ellipsis is placed.
                        if (segmentStart < pos) {
                            lines.add(new TextSegment(this, segmentStart, pos, lineLen + widthLine, y, segmentWidth));
                        }
                        lines.add(new FixedTextSegment(this, "\u2026", lineLen + widthLine + segmentWidth, y, ellipsisWidth));
                        maxLineWidth = Math.max(maxLineWidth, lineLen + widthLine + segmentWidth + ellipsisWidth);
                        break layout;
                    }
                    // The part that fits fills this line alone; the next line starts from the cut
                    // without checking for a separator.
                    lines.add(new TextSegment(this, segmentStart, pos, lineLen + widthLine, y, segmentLen));
                    maxLineWidth = Math.max(maxLineWidth, lineLen + widthLine + segmentLen);
                    y += leading + lineHeight;
                    segmentsOfLastLine = lines.size();
                    // isLastLine becomes true once lineCount reaches the limit, enabling the
                    // ellipsis rules for the new line.
                    isLastLine = ++lineCount >= maxLines;
                    segmentsOnThisLine = 0;
                    lineLen = 0;
                    lastSegmentOfLine = null;
                    ch = nextch;
                    lineHasNoContent = true;
                    continue layout;
                }

                // Width of the run from runStart, which includes any earlier pieces of this word
                // after the last chosen soft hyphen.
                float segmentWidth = measureRun(text, runStart, pos - runStart, segmentLen);
                // On the last line the segment must fit together with an ellipsis, unless it is
                // the final segment of the text.
                if (isLastLine && (nextch == 0 ? 0 : ellipsisWidth) + (lineLen + widthLine + segmentWidth) > widthThisLine) {
                    // check whether the rest of the text fits on the last line
                    float roomLeft = nextch == 0 ? -1 : widthThisLine - (lineLen + widthLine + segmentWidth);
                    // roomLeft starts at -1 for a final segment that overflows; otherwise the rest
                    // of the text is subtracted until room runs out, so an ellipsis is used only
                    // if the rest does not fit.
                    for (int i = pos; i < length && roomLeft >= 0; i++) {
                        roomLeft -= charWidths[i];
                    }
                    if (roomLeft < 0) {
                        // it doesn't: replace this word with an ellipsis
                        lines.subList(segmentsAtWordStart, lines.size()).clear();
                        // Pieces already added for this word are removed and the ellipsis takes
                        // the word's place at lineLen.
                        lines.add(new FixedTextSegment(this, "\u2026", lineLen, y, ellipsisWidth));
                        maxLineWidth = Math.max(maxLineWidth, ellipsisWidth + lineLen);
                        if (textLog.isEnabled()) {
                            logLayoutDebug("ellipsis", widthThisLine);
                        }
                        break layout;
                    }
                }

                // Will this segment fit?  Width left + segment width < width allowed on the line
                if (lineLen + widthLine + segmentWidth > widthThisLine) {
                    // wrap at the last soft hyphen, or move the whole word to the next line
                    if (segmentsAtWordStart < segmentsUpToSoftHyphen) {
                        // The line keeps the pieces up to the chosen soft hyphen, so its width
                        // goes back to the width at that point.
                        widthLine = widthUpToSoftHyphen;
                    }
                    // Restart char is the one after the chosen soft hyphen, or the word's first
                    // char when none was chosen.
                    ch = startSoftHyphen == length ? 0 : text[startSoftHyphen];
                    // Without a hyphen break this removes every piece added for the word, moving
                    // it whole to the next line.
                    lines.subList(segmentsUpToSoftHyphen, lines.size()).clear();
                    if (hyphenBreak) {
                        // add a hyphen segment to the line
                        lines.add(new FixedTextSegment(this, "-", widthUpToSoftHyphen + lineLen, y, hyphenWidth));
                        // The added hyphen counts toward the line width used for justification and
                        // maxLineWidth.
                        widthLine += hyphenWidth;
                    }
                    // Justification only applies to non-last lines wider than 50 spaces, e.g. a
                    // space width of 4 needs a line wider than 200.
                    if (justified && !isLastLine && widthThisLine > spaceWidth * 50) {
                        // hasHyphen marks segments followed by a space; if the line's last segment
                        // has one, that gap is at the line end and is not stretched.
                        if (justified && lastSegmentOfLine != null && lastSegmentOfLine.hasHyphen) {
                            segmentsOnThisLine--;
                        }
                        // segmentsOnThisLine is the number of gaps to stretch; with none the line
                        // stays ragged.
                        if (segmentsOnThisLine > 0) {
                            // spread the remaining room over the spaces of the line
                            float extraSpace = (widthThisLine - (lineLen + widthLine)) / segmentsOnThisLine;
                            // Stretching is skipped when each gap would grow by 3 space widths or
                            // more, e.g. 12 pixels over 4 gaps with a space width of 4 gives 3,
                            // which is applied.
                            float shift = 0;
                            if (extraSpace < spaceWidth * 3) {
                                // Each segment moves right by the extra space of the gaps before
                                // it, and segmentsOfLastLine advances to the end of the line.
                                for (; segmentsOfLastLine < lines.size(); segmentsOfLastLine++) {
                                    TextSegment segment = lines.get(segmentsOfLastLine);
                                    segment.x += shift;
                                    shift = segment.hasHyphen ? shift + extraSpace : shift;
                                }
                                // A stretched line counts as full width.
                                maxLineWidth = widthThisLine;
                            }
                        }
                    }
                    maxLineWidth = Math.max(maxLineWidth, lineLen + widthLine);
                    // Only a non-last line wraps; the new line starts at 0, not at
                    // firstLineIndent.
                    if (!isLastLine) {
                        y += leading + lineHeight;
                        segmentsOfLastLine = lines.size();
                        isLastLine = ++lineCount >= maxLines;
                        segmentsOnThisLine = 0;
                        lineLen = 0;
                        lineHasNoContent = true;
                        lastSegmentOfLine = null;
                        // The word is scanned again from the restart position on the new line.
                        pos = startSoftHyphen;
                        continue layout;
                    }
                    // The last line has no more room, so layout ends here.
                    break layout;
                }

                if (segmentStart < pos) {
                    // add text segment to the line
                    if (lastSegmentOfLine != null && !justified) {
                        // Without justification, segments on one line merge into one by extending
                        // the last segment's end and width, so fewer segments are drawn.
                        lastSegmentOfLine.end = pos;
                        // The merged width is measured from the segment's own x to the end of the
                        // current segment.
                        lastSegmentOfLine.width = (lineLen + widthLine + segmentWidth) - lastSegmentOfLine.x;
                    } else {
                        // Justified lines keep each segment separate so they can be shifted;
                        // soft-hyphen pieces also reset lastSegmentOfLine, so none merge with
                        // them.
                        lastSegmentOfLine = new TextSegment(this, segmentStart, pos, lineLen + widthLine, y, segmentWidth);
                        lines.add(lastSegmentOfLine);
                        if (nextch == ' ') {
                            // record how many spaces we found to spread out for justified text
                            lastSegmentOfLine.hasHyphen = true;
                            // Counts one stretchable gap for each segment followed by a space.
                            segmentsOnThisLine++;
                        }
                    }
                }
                // The line grows by the pieces split at soft hyphens plus the final segment.
                lineLen += widthLine + segmentWidth;

                // A hard newline always starts a new line, or ends layout on the last line.
                if (nextch == '\n') {
                    maxLineWidth = Math.max(maxLineWidth, lineLen);
                    if (!isLastLine) {
                        y += leading + lineHeight;
                        // Lines after a hard newline start at firstLineIndent, and pos is moved
                        // past the newline.
                        lineLen = firstLineIndent;
                        segmentsOfLastLine = lines.size();
                        isLastLine = ++lineCount >= maxLines;
                        pos++;
                        ch = pos == length ? 0 : text[pos];
                        segmentsOnThisLine = 0;
                        lineHasNoContent = true;
                        lastSegmentOfLine = null;
                        continue layout;
                    }
                    break layout;
                }
                // A following char means the line now has content; only a plain space separator
                // adds a space width, while a zero-width space and a break between chars add none.
                if (nextch != 0) {
                    lineHasNoContent = false;
                    if (nextch != 0x200B && endsAtSeparator) {
                        // add the width of the space between words
                        lineLen += spaceWidth;
                    }
                }
                // ch stays on the separator, which the next pass skips before scanning the next
                // segment.
                ch = nextch;
                continue layout;
            }
        }
    }

    /**
     * Timing wraps measureContent only while measureLog is enabled, so normal measures take no
     * clock readings.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (measureLog.isEnabled()) {
            measureCount++;
            long millisStart = System.nanoTime();
            measureContent(widthMeasureSpec, heightMeasureSpec);
            measureNanos += System.nanoTime() - millisStart;
        } else {
            measureContent(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected synchronized void onDetachedFromWindow() {
        // A view measured more than twice logs its count, the total in milliseconds and the first
        // 65 chars of its text.
        if (measureCount > 2) {
            measureLog.warn("measured %d times, %fms: 0%x, \"%s\"", measureCount, measureNanos / 1000000f, hashCode(), CommonUtil.truncateWithEllipsis(getText().toString(), 65));
        }
        super.onDetachedFromWindow();
    }

    /**
     * Resolves the measure specs into a size, running layoutText only when a dimension is not
     * exact.
     */
    private void measureContent(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth, maxHeight;
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int measuredHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // measureLines turns an AT_MOST or UNSPECIFIED height into an exact height for a fixed
        // number of lines, using lineHeight and leading from the last layout.
        if (measureLines > 0) {
            switch (measuredHeightMode) {
                case MeasureSpec.AT_MOST: {
                    // Example: AT_MOST 100, lineHeight 20, leading 5 and measureLines 3 give
                    // min(3, 4) = 3 lines, so 20 + 2 * 25 = 70 plus padding.
                    int clipLines = Math.min(measureLines,
                            ((int) ((measuredHeight - lineHeight) / (lineHeight + leading))) + 1);
                    measuredHeight = getPaddingTop() + (int) (Math.ceil(lineHeight + (clipLines - 1) * (lineHeight + leading))) + getPaddingBottom();
                    measuredHeightMode = MeasureSpec.EXACTLY;
                    break;
                }
                case MeasureSpec.UNSPECIFIED: {
                    int clipLines = measureLines;
                    measuredHeight =
                            getPaddingTop() + (int) (Math.ceil(lineHeight + (clipLines - 1) * (lineHeight + leading))) + getPaddingBottom();
                    measuredHeightMode = MeasureSpec.EXACTLY;
                    break;
                }
            }
        }

        // With both sizes exact no layout runs here; onDraw lays out at the real size.
        if (measuredWidthMode == MeasureSpec.EXACTLY && measuredHeightMode == MeasureSpec.EXACTLY) {
            // if both measures are fixed sizes, then it is the size given and no maxWidth is relevant
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            // Calculate char breaks
            maxWidth = measuredWidthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : measuredWidth;
            // An UNSPECIFIED dimension is laid out as unbounded.
            maxHeight = measuredHeightMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : measuredHeight;

            if (maxHeight != lastHeight ||
                    (maxWidth != lastWidth && maxWidth != getPaddingLeft() + (int) Math.ceil(maxLineWidth) + getPaddingRight()) ||
                    needsRelayout) {
                // text layout needs to happen
                layoutText(maxWidth, maxHeight);
                needsRelayout = false;
            }
            // A width that is not exact wraps to the widest line plus padding.
            int width = measuredWidthMode != MeasureSpec.EXACTLY ?
                    getPaddingLeft() + (int) Math.ceil(maxLineWidth) + getPaddingRight() : maxWidth;
            // The height is one full line plus one (lineHeight + leading) step per further line,
            // plus padding.
            int height = measuredHeightMode != MeasureSpec.EXACTLY ?
                    getPaddingTop() + (int) Math.ceil(lineHeight + (lineCount - 1) * (lineHeight + leading)) + getPaddingBottom(): maxHeight;
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The debug overlay tints the whole view and the padding box, draws both diagonals, and
        // marks the wrap region.
        if (textLog.isEnabled()) {
            Paint paint = new Paint();
            paint.setColor(0x25E04020);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(0x25F05040);
            canvas.drawRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), paint);
            paint.setColor(0xFF0000FF);
            canvas.drawLine(0, 0, getWidth(), getHeight(), paint);
            canvas.drawLine(0, getHeight(), getWidth(), 0, paint);
            if (wrapLeft > 0 || wrapTop > 0) {
                paint.setColor(0xFF8833EE);
                canvas.drawRect(wrapLeft, 0, getWidth(), wrapTop, paint);
            }
        }

        // Reuses the segments when the measure pass already laid out at this size.
        layoutText(getWidth(), getHeight());

        // The color is set on each draw because setTextColor only stores it.
        paint.setColor(textColor);

        // For rtl the canvas moves left by the right padding instead of right by the left padding;
        // both cases move down by the top padding.
        if (rtl) {
            canvas.translate(-getPaddingRight(), getPaddingTop());
        } else {
            canvas.translate(getPaddingLeft(), getPaddingTop());
        }

        // Each segment carries its own x and y from layoutText.
        for (TextSegment seg : lines) {
            seg.draw(canvas);
        }
    }


    /**
     * The toggle callback is accepted and ignored.
     */
    @Override
    public final void onToggled(boolean toggleState, int material) {
    }


    /**
     * Called only when textLog is enabled and an ellipsis was placed, to check the segments
     * against the line width.
     */
    private void logLayoutDebug(String logId, int drawWidth) {
        // Warns through the main logger when a segment passes drawWidth, starts at a negative x,
        // or has a width different from the paint's measure of its text.
        if (lines != null) {
            for (TextSegment s : lines) {
                if (s.x + s.width > drawWidth) {
                    Logger.mainLogger.warn("invalid line width: %f > %f, %s", s.x + s.width, drawWidth, s);
                }
                if (s.x < 0) {
                    Logger.mainLogger.warn("invalid x position: %s", s);
                }
                if (s.width != paint.measureText(s.getText())) {
                    Logger.mainLogger.warn("invalid string width: %f != %f, %s", s.width, paint.measureText(s.getText()), s);
                }
            }
            StringBuilder segments = new StringBuilder();
            for (TextSegment s : lines) {
                if (segments.length() > 0) {
                    segments.append("|");
                }
                segments.append(s.toString());
            }
        }
    }

    /**
     * Returns the given width summed from cached char widths, except for rtl text from API 17 on,
     * where the paint measures the run as one piece.
     */
    private float measureRun(char[] text, int start, int len, float width) {
        // RTL text from API 17 on is measured as a whole run instead of from the cached character widths
        if (rtl && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            width = paint.measureText(text, start, len);
        }
        return width;
    }

    public final void setRtl(boolean rtl) {
        this.rtl = rtl;
        // Right-to-left turns justification off; setting left-to-right does not turn it back on.
        if (this.rtl) {
            justified = false;
        }
    }

}
