/*
 * Opens a nested DebugMenuActivity for a tapped section, with the section's id and activity type
 * 2.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import flipboard.service.Section;

final class SectionClickListener implements AdapterView.OnItemClickListener {

    final DebugMenuActivity activity;

    SectionClickListener(DebugMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        final Intent intent = new Intent(activity, DebugMenuActivity.class);
        // The section comes from the adapter's getItem, so the list behind the view must hold
        // Section objects.
        Section section = (Section) parent.getItemAtPosition(pos);
        intent.putExtra("sectionId", section.getSectionId());
        intent.putExtra("activityType", 2);
        activity.startActivity(intent);
    }
}
