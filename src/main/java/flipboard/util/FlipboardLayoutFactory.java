package flipboard.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import flipboard.app.StyleableIds;
import flipboard.app.ThemeRes;
import flipboard.gui.FLButton;
import flipboard.gui.FLTextView;
import flipboard.service.FlipboardManager;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public final class FlipboardLayoutFactory implements LayoutInflater.Factory2 {
    @Override
    public final View onCreateView(String name, Context context, AttributeSet attributeSet) {
        return onCreateView(null, name, context, attributeSet);
    }
    
    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        TextView tv = null;
        Button b = null;
        View view = null;
        
        if (name.equals("flipboard.gui.FLTextView")) {
            tv = new FLTextView(context);
            view = tv;
        }
        else if (name.equals("TextView")) {
            tv = new TextView(context);
            view = tv;
        }
        else if (name.equals("flipboard.gui.FLButton")) {
            b = new FLButton(context);
            view = b;
        }
        else if (name.equals("Button")) {
            b = new Button(context);
            view = b;
        }
        
        if (view == null) {
            return view;
        }
        
        for (int a = 0; a < attributeSet.getAttributeCount(); a++) {
            String attr = attributeSet.getAttributeName(a);
            if (attr.equals("visibility")) { 
                if (attributeSet.getAttributeIntValue(a, 0) == 2) {
                    view.setVisibility(View.GONE);
                }
                break;
            }
        }
        
        // defaults for padding
        int l = 0;
        int t = 0;
        int r = 0;
        int b2 = 0;
        
        int textSize = 0;
        String fontName = null;
        CharSequence text = null;
        int gravity = Gravity.LEFT;
        
        TypedArray ta = context.getTheme().obtainStyledAttributes(
            attributeSet, StyleableIds.layoutAttrs, 
            ThemeRes.defaultLayoutStyle,
            ThemeRes.defaultLayoutStyle);
        
        for (int a = 0; a < ta.getIndexCount(); a++) {
            int index = ta.getIndex(a);
            switch (index) {
                case 0: // text size
                    textSize = ta.getDimensionPixelSize(index, textSize);
                    break;
                
                case 1: // text color
                    int textColor = ta.getColor(index, 0);
                    if (b != null) {
                        b.setTextColor(textColor);
                    }
                    else if (tv != null) {
                        tv.setTextColor(textColor);
                    }
                    break;
                
                case 3: // gravity
                    gravity = ta.getInt(index, 0);
                    break;
                
                case 4: // padding on all sides
                    t = r = b2 = l = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 5: // left padding
                    l = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 6: // top padding
                    t = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 7: // right padding
                    r = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 8: // bottom padding
                    b2 = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 9: // text
                    text = ta.getText(index);
                    break;
                
                case 17: // font name
                    fontName = ta.getString(17);
                    break;
            }
        }

        ta.recycle();

        // process prepared properties
        view.setPadding(l, t, r, b2);

        if (textSize > 0) {
            if (b != null) {
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            else if (tv != null) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        
        if (b != null) {
            b.setGravity(gravity);
        }
        else if (tv != null) {
            tv.setGravity(gravity);
        }

        if (fontName != null) {
            Typeface tf = FlipboardManager.instance.getTypefaceByName(fontName);
            if (b != null) {
                b.setTypeface(tf);
            }
            else if (tv != null) {
                tv.setTypeface(tf);
            }
        }

        if (text != null) {
            if (b != null) {
                b.setText(text);
            }
            else if (tv != null) {
                tv.setText(text);
            }
        }

        // process basic members
        int[] attrs = new int[] { 
            android.R.attr.id, 
            android.R.attr.background,
            android.R.attr.onClick 
        };
        
        TypedArray ta2 = context.obtainStyledAttributes(attributeSet, attrs);
        context.getTheme().obtainStyledAttributes(attrs).recycle();
        if (ta2.hasValue(0)) view.setId(ta2.getResourceId(0, 0));
        if (ta2.hasValue(1)) view.setBackgroundResource(ta2.getResourceId(1, 0));
        if (parent != null) view.setLayoutParams(((ViewGroup)parent).generateLayoutParams(attributeSet));
        
        String onClick = ta2.getString(2);
        ta2.recycle();
        if (onClick != null) {
            view.setOnClickListener(new MethodClickListener(this, onClick));
        }
        
        return view;
    }
}
