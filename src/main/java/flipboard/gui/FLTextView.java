/*
 * Text view that sets one of the manager's typefaces by name. The name comes from index 0 of the
 * stripAttrs styled attributes when present. Otherwise it is "bold" when android:textStyle is bold
 * or bold|italic, and "normal" in every other case. The one-argument constructor reads no
 * attributes and sets the normal typeface directly. All constructors apply AndroidUtil's paint
 * flags.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import flipboard.app.StyleableIds;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

/**
 * TextView that uses the app's typefaces. The typeface name comes from a custom
 * attribute and falls back to android:textStyle.
 */
public class FLTextView extends TextView implements TextSegmentTarget {
    @TargetApi(14)
    public FLTextView(Context context) {
        super(context, null);
        AndroidUtil.applyTextPaintFlags(this.getPaint());
        setTypeface(FlipboardManager.instance.normalTypeface);
    }

    @TargetApi(14)
    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextStyle(attrs);
        AndroidUtil.applyTextPaintFlags(this.getPaint());
    }

    @TargetApi(14)
    public FLTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTextStyle(attrs);
        AndroidUtil.applyTextPaintFlags(this.getPaint());
    }

    private void applyTextStyle(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.stripAttrs);
        String caType = a.getString(0);
        // The TypedArray is recycled right after its one value is read, as the styled-attributes
        // API requires.
        a.recycle();
        String style;
        if (caType != null) {
            style = caType;
        } else {
            style = "normal";
            if (attrs != null) {
                String value = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
                if (value != null) {
                    // textStyle is compared as raw flag strings: 0x1 is bold and 0x3 is
                    // bold|italic. Italic alone keeps "normal".
                    if (value.equals("0x1") || value.equals("0x3")) {
                        style = "bold";
                    }
                }
            }
        }
        setTypeface(FlipboardManager.instance.getTypefaceByName(style));
    }

    /**
     * Despite its name, this sets the text size in the given unit.
     */
    @Override
    public final void setSelection(int unit, int size) {
        super.setTextSize(unit, size);
    }
}
