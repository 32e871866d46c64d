/*
 * Inflater factory that builds TextView, Button and their FL subclasses itself and applies layout
 * attributes by hand; for any other tag it yields null. For a handled tag it reads visibility from
 * the raw attributes and collects text size, gravity, padding, text and font from the app's styled
 * attributes, applying text color at once. It then applies the collected values to whichever of
 * the text view or button was created. Last, it sets id, background, layout params and an onClick
 * handler from standard Android attributes.
 */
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
        // Without a parent, no layout params are generated for the view.
        return onCreateView(null, name, context, attributeSet);
    }
    
    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attributeSet) {
        TextView tv = null;
        Button b = null;
        View view = null;
        
        // Exactly one of tv and b ends up non-null, and every later branch chooses between them.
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
        
        // A null result lets LayoutInflater create the view in its usual way.
        if (view == null) {
            return view;
        }
        
        // Only the first visibility attribute is looked at; a value of 2 hides the view with GONE,
        // and any other value leaves it as created.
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
        int paddingLeft = 0;
        // Padding is always applied, so an unstyled view gets zero padding on every side.
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;
        
        int textSize = 0;
        String fontName = null;
        CharSequence text = null;
        int gravity = Gravity.LEFT;
        
        // The same ThemeRes.defaultLayoutStyle is passed as both default style attribute and
        // default style resource.
        TypedArray ta = context.getTheme().obtainStyledAttributes(
            attributeSet, StyleableIds.layoutAttrs, 
            ThemeRes.defaultLayoutStyle,
            ThemeRes.defaultLayoutStyle);
        
        // Only attributes that have a value are visited; if both all-sides padding and a
        // single-side padding are present, whichever is processed later wins for that side.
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
                    paddingTop = paddingRight = paddingBottom = paddingLeft = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 5: // left padding
                    paddingLeft = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 6: // top padding
                    paddingTop = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 7: // right padding
                    paddingRight = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 8: // bottom padding
                    paddingBottom = ta.getDimensionPixelSize(index, 0);
                    break;
                
                case 9: // text
                    text = ta.getText(index);
                    break;
                
                case 17: // font name
                    // Reading index 17 directly is the same as reading index here, since this case
                    // only runs when index is 17.
                    fontName = ta.getString(17);
                    break;
            }
        }

        // ta must not be read after this point; every needed value has been copied into locals.
        ta.recycle();

        // process prepared properties
        view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // The size is already in pixels from getDimensionPixelSize, hence COMPLEX_UNIT_PX; zero or
        // no size keeps the widget's default.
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
            // The font name is looked up through FlipboardManager's typeface registry.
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
        
        // basicAttrs indexes follow the attrs array: 0 is id, 1 is background, 2 is onClick.
        TypedArray basicAttrs = context.obtainStyledAttributes(attributeSet, attrs);
        context.getTheme().obtainStyledAttributes(attrs).recycle();
        if (basicAttrs.hasValue(0)) view.setId(basicAttrs.getResourceId(0, 0));
        if (basicAttrs.hasValue(1)) view.setBackgroundResource(basicAttrs.getResourceId(1, 0));
        // generateLayoutParams needs the parent to be a ViewGroup.
        if (parent != null) view.setLayoutParams(((ViewGroup)parent).generateLayoutParams(attributeSet));
        
        // The onClick name is read before recycle, because basicAttrs cannot be read afterwards.
        String onClick = basicAttrs.getString(2);
        basicAttrs.recycle();
        if (onClick != null) {
            // The handler name is passed to a MethodClickListener together with this factory.
            view.setOnClickListener(new MethodClickListener(this, onClick));
        }
        
        return view;
    }
}
