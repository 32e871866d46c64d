/*
 * Backs a debug list of feed items. Each row is reused or inflated from debugItemRow, then filled
 * with an image from the item, the item's label as title, and its creation date and time as
 * subtitle. A null item list shows as an empty list.
 */
package flipboard.activities;

import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.FeedItem2;

import java.util.List;

final class FeedItemAdapter extends BaseAdapter {

    final DebugMenuActivity activity;

    /**
     * Elements are cast to FeedItem2 when read, so the list passed in must hold only feed items.
     */
    List<FeedItem2> items;

    @Override
    public final Object getItem(int idx) {
        return items != null ? items.get(idx) : null;
    }

    public FeedItemAdapter(DebugMenuActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(int idx) {
        return idx;
    }

    @Override
    public final View getView(int idx, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(LayoutRes.debugItemRow, null);
        }
        FLImageView icon = (FLImageView) convertView.findViewById(Ids.row_image);
        // Each child view is looked up by id and skipped when the row layout lacks it.
        if (icon != null) {
            icon.setImageSource(items.get(idx));
        }
        TextSegmentTarget title = (TextSegmentTarget) convertView.findViewById(Ids.row_title);
        if (title != null) {
            title.setText(items.get(idx).getLabel());
        }
        TextSegmentTarget subtitle = (TextSegmentTarget) convertView.findViewById(Ids.row_subtitle);
        if (subtitle != null) {
            // createdTime is in seconds; 1000L makes the multiply long, so 1,500,000,000 s gives
            // 1,500,000,000,000 ms.
            long millis = items.get(idx).createdTime * 1000L;
            // The same instant is formatted twice, once with no flags and once with
            // FORMAT_SHOW_TIME, and the two are joined by " at ".
            subtitle.setText(DateUtils.formatDateTime(activity, millis, 0) + " at " + DateUtils.formatDateTime(activity, millis, DateUtils.FORMAT_SHOW_TIME));
        }
        return convertView;
    }
}
