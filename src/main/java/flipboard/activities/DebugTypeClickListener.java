/*
 * Opens a nested DebugMenuActivity for the tapped entry, carrying the current section and feed
 * item ids forward.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DebugTypeClickListener implements AdapterView.OnItemClickListener {

    final DebugMenuActivity activity;

    DebugTypeClickListener(DebugMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        final Intent intent = new Intent(activity, DebugMenuActivity.class);
        intent.putExtra("sectionId", activity.sectionId);
        intent.putExtra("feedItemId", activity.feedItemId);
        // Positions 0, 1 and 2 map to activity types 1, 2 and 3; any other position starts the
        // activity with no activityType extra.
        switch (pos) {
            case 0:
                intent.putExtra("activityType", 1);
                break;
            case 1:
                intent.putExtra("activityType", 2);
                break;
            case 2:
                intent.putExtra("activityType", 3);
                break;
            default:
                break;
        }
        activity.startActivity(intent);
    }
}
