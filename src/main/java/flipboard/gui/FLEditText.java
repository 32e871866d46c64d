/*
 * An EditText that sets its typeface the same way as FLButton and manages a clear icon at the end
 * of the field. ClearButtonTextWatcher and ClearTextOnTouchListener drive the icon through
 * updateIconVisibility and setIconActive. When hideIconWhenEmpty is set, the icon disappears while
 * the text is empty; otherwise nothing in this class shows it.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import flipboard.app.Drawables;
import flipboard.app.StyleableIds;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

public class FLEditText extends EditText implements TextSegmentTarget {
    Drawable endIcon;
    private Drawable endIconActive;
    /**
     * 11 dp gap between the text and the clear icon, converted to pixels once per instance.
     */
    final int iconPadding = AndroidUtil.dpToPx(11.0F, getContext());
    private boolean hideIconWhenEmpty;

    @TargetApi(14)
    public FLEditText(Context context) {
        super(context, null);
        initAttributes(context, null);
    }

    @TargetApi(14)
    public FLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    @TargetApi(14)
    public FLEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        AndroidUtil.applyTextPaintFlags(getPaint());

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.stripAttrs);
            String fontName = a.getString(0);
            if (fontName == null) {
                fontName = "normal";
                if (attrs != null) {
                    String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
                    if (textStyle != null && (textStyle.equals("0x1") || textStyle.equals("0x3")))
                        fontName = "bold";
                }
            }
            setTypeface(FlipboardManager.instance.getTypefaceByName(fontName));
            a.recycle();

            final TypedArray b = context.obtainStyledAttributes(attrs, StyleableIds.tabAttrs);
            // Read from index 0 of tabAttrs; it stays false when no attributes are given, as in
            // the one-argument constructor.
            hideIconWhenEmpty = b.getBoolean(0, false);
            b.recycle();
        }

        addTextChangedListener(new ClearButtonTextWatcher(this));
        setOnTouchListener(new ClearTextOnTouchListener(this));

        // Called once at the end so the icon already matches the starting text before any edit.
        updateIconVisibility();
    }

    public final void setTextSizeWithUnit(int unit, int size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, TypedValue.applyDimension(unit, size, getContext().getResources().getDisplayMetrics()));
    }

    final void setIconActive(boolean active) {
        // Both drawables load once, on first use, and share a square size taken from the normal
        // icon's intrinsic height, so switching between them does not shift the text.
        if (this.endIcon == null) {
            endIcon = getResources().getDrawable(Drawables.edit_text_clear);
            int size = endIcon.getIntrinsicHeight();
            endIcon.setBounds(0, 0, size, size);
            endIconActive = getResources().getDrawable(Drawables.edit_text_clear_active);
            endIconActive.setBounds(0, 0, size, size);
        }

        setCompoundDrawablePadding(iconPadding);
        // The other three compound drawables are kept; only the end slot switches between the
        // normal and active icons.
        setCompoundDrawables(
                getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                active ? endIconActive : endIcon,
                getCompoundDrawables()[3]);
    }

    final void updateIconVisibility() {
        // Without hideIconWhenEmpty this method changes nothing.
        if (hideIconWhenEmpty) {
            String contentString = getText().toString();
            boolean empty = contentString.equals("");
            if (empty) {
                setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
            } else {
                setIconActive(false);
            }
        }
    }
}
