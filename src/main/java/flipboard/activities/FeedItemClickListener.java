/*
 * Opens a nested DebugMenuActivity for a tapped feed item, passing the section id and the item id.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import flipboard.model.FeedItem2;

final class FeedItemClickListener implements AdapterView.OnItemClickListener {

    final DebugMenuActivity activity;

    FeedItemClickListener(DebugMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        final Intent intent = new Intent(activity, DebugMenuActivity.class);
        intent.putExtra("sectionId", activity.sectionId);
        // The item comes from the adapter's getItem, so the list behind the view must hold
        // FeedItem2 objects.
        FeedItem2 item = (FeedItem2) parent.getItemAtPosition(pos);
        intent.putExtra("feedItemId", item.id);
        // Group items open as activity type 5, all others as type 1.
        intent.putExtra("activityType", item.isGroup() ? 5 : 1);
        activity.startActivity(intent);
    }
}
