/*
 * A LinearLayout of selectable icons that can run either way. Construction reads the icon width,
 * height and spacing from styled attributes. Each addItem call then wraps a label and two drawable
 * names in a SelectableIconView sized from those values. selectedCount counts the items added as
 * selected, and both it and selectionListener are package-visible.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import flipboard.app.StyleableIds;

public class IconBar extends LinearLayout {
    private int iconWidth, iconHeight, iconSpacing;
    int selectedCount = 0;
    SelectionListener selectionListener;

    public IconBar(Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public IconBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    public IconBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.sliderAttrs, defStyle, 0);

        // Only the attributes actually present are iterated, so an unset size or spacing keeps the
        // field default of 0 rather than the -1 fallback.
        int n = array.getIndexCount();
        for (int i = 0; i < n; ++i) {
            int attr = array.getIndex(i);
            switch (attr) {
                // Indices 0, 1 and 2 of the styleable array map to width, height and spacing.
                case 0:
                    iconWidth = array.getDimensionPixelSize(attr, -1);
                    break;
                case 1:
                    iconHeight = array.getDimensionPixelSize(attr, -1);
                    break;
                case 2:
                    iconSpacing = array.getDimensionPixelSize(attr, -1);
                    break;
            }
        }
        // The TypedArray must be recycled after reading.
        array.recycle();
    }


    public final IconBar addItem(String label, boolean selected, String selectedDrawable, String unselectedDrawable) {
        SelectableIconView iconBarItem = new SelectableIconView(this, getContext(), label, selected, selectedDrawable, unselectedDrawable);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(iconWidth, iconHeight);
        // Spacing goes before every item except the first, on the left when horizontal and on top
        // when vertical; e.g. with spacing 8, three items get margins 0, 8 and 8.
        if (getChildCount() > 0) {
            if (getOrientation() == HORIZONTAL) {
                params.setMargins(iconSpacing, 0, 0, 0);
            } else {
                params.setMargins(0, iconSpacing, 0, 0);
            }
        }
        iconBarItem.setLayoutParams(params);
        if (selected) {
            // Counts only the initial state passed in here.
            ++selectedCount;
        }
        addView(iconBarItem, params);
        // Returns the bar so that calls can be chained.
        return this;
    }

    public final int getSelectedCount() {
        return selectedCount;
    }

    public final void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }
}
