/*
 * Backs the debug list of sections, showing each section's image and title in a debugItemRow row,
 * the same row layout FeedItemAdapter uses. A null list shows as empty, and rows are recycled
 * through convertView.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;
import flipboard.service.Section;

import java.util.List;

final class SectionAdapter extends BaseAdapter {

    final DebugMenuActivity activity;

    /**
     * Elements are cast to Section when read, so the list passed in must hold only sections.
     */
    List<Section> sections;

    @Override
    public final Object getItem(int idx) {
        return sections != null ? sections.get(idx) : null;
    }

    public SectionAdapter(DebugMenuActivity activity, List sections) {
        this.activity = activity;
        this.sections = sections;
    }

    @Override
    public final int getCount() {
        return sections != null ? sections.size() : 0;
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
        // The image view is used without a null check, so debugItemRow must contain row_image.
        icon.setImageUrl(sections.get(idx).getImage());
        TextSegmentTarget title = (TextSegmentTarget) convertView.findViewById(Ids.row_title);
        if (title != null) {
            title.setText(sections.get(idx).getTitle());
        }
        return convertView;
    }
}
