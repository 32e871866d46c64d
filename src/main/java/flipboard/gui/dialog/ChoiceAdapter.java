/*
 * Supplies rows for the builder's list from a CharSequence array, inflating the given row layout
 * and checking at most one row. Positions double as item ids. selected stays mutable so a click
 * handler can move the check and refresh the list.
 */
package flipboard.gui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

import flipboard.app.Ids;
import flipboard.gui.TextSegmentTarget;

final class ChoiceAdapter extends BaseAdapter {
    final Context context;
    final int layoutRes;
    final CharSequence[] items;
    final LayoutInflater inflater;
    int selected;

    ChoiceAdapter(Context context, int layoutRes, CharSequence[] items, int selected) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
        this.selected = selected;
        // The inflater is looked up once by its system service name instead of on every getView.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public final int getCount() {
        return this.items.length;
    }

    @Override
    public final Object getItem(int position) {
        return this.items[position];
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their old contents, so the text and checked state below are rewritten
        // on every call.
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutRes, parent, false);
        }
        TextSegmentTarget textView = (TextSegmentTarget) convertView.findViewById(Ids.dialog_item_text);
        if (textView != null) {
            textView.setText(this.items[position]);
        }
        // Either child may be absent from the row layout. With selected at 2, only the third row
        // is checked; at -1, none is.
        Checkable checkable = (Checkable) convertView.findViewById(Ids.dialog_item_checkbox);
        if (checkable != null) {
            checkable.setChecked(position == this.selected);
        }
        return convertView;
    }
}
