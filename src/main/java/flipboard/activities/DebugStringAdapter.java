/*
 * Lists the debug menu's plain string entries. It reads the activity's menuItems on every call, so
 * the list always reflects what the activity currently holds, and a null list shows as empty.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.TextSegmentTarget;

final class DebugStringAdapter extends BaseAdapter {

    final DebugMenuActivity activity;

    DebugStringAdapter(DebugMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object getItem(int idx) {
        return activity.menuItems != null ? activity.menuItems.get(idx) : null;
    }

    @Override
    public final int getCount() {
        return activity.menuItems != null ? activity.menuItems.size() : 0;
    }

    @Override
    public final long getItemId(int idx) {
        return idx;
    }

    @Override
    public final View getView(int idx, View convertView, ViewGroup parent) {
        // Recycled rows are reused; new ones are inflated from debugTextRow with no parent.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(LayoutRes.debugTextRow, null);
        }
        TextSegmentTarget title = (TextSegmentTarget) convertView.findViewById(Ids.rowText);
        if (title != null) {
            // getView is only asked for positions below getCount, so menuItems is non-null
            // whenever a row is requested here.
            title.setText(activity.menuItems.get(idx));
        }
        return convertView;
    }
}
