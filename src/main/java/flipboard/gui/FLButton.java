/*
 * A Button that applies the app's text paint flags and picks a typeface from a styled font-name
 * attribute, falling back to bold or normal based on the raw android textStyle value. Once
 * attached to a parent view, it posts a task that enlarges its touch area to at least the
 * min_touch_size dimension.
 */
package flipboard.gui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import flipboard.app.DimenRes;
import flipboard.app.StyleableIds;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;

public class FLButton extends Button {

    @TargetApi(14)
    public FLButton(Context context) {
        super(context, null);
        setTypeface(FlipboardManager.instance.normalTypeface);
        AndroidUtil.applyTextPaintFlags(getPaint());
    }

    @TargetApi(14)
    public FLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTypeface(context, attrs);
        AndroidUtil.applyTextPaintFlags(getPaint());
    }

    @TargetApi(14)
    public FLButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTypeface(context, attrs);
        AndroidUtil.applyTextPaintFlags(getPaint());
    }

    private void applyTypeface(Context context, AttributeSet attrs) {
        final TypedArray a =
                context.obtainStyledAttributes(attrs, StyleableIds.stripAttrs);
        // Index 0 of stripAttrs holds the font name; it is null when the layout does not set it.
        String fontName = a.getString(0);
        a.recycle();

        if(fontName == null) {
            fontName = "normal";
            if(attrs != null) {
                String textStyle = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textStyle");
                // "0x1" and "0x3" are the raw values for bold and bold|italic, and both map to the
                // bold face here.
                if (textStyle != null && (textStyle.equals("0x1") || textStyle.equals("0x3")))
                    fontName = "bold";
            }
        }
        setTypeface(FlipboardManager.instance.getTypefaceByName(fontName));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        if (View.class.isInstance(this.getParent())) {
            final int touchSize = getResources().getDimensionPixelSize(DimenRes.min_touch_size);
            // Posted so the expansion runs after the current UI work, when the button and its
            // parent have been measured.
            Runnable delayedTask = new ButtonTouchAreaExpander(this, this, touchSize);
            FlipboardManager.instance.postToUiThread(delayedTask);
        }
    }

}
