/*
 * Menu item handler that sends the issue, passing the item's action view, and returns true to mark
 * the click as consumed.
 */
package flipboard.activities;

import android.view.MenuItem;

final class ReportIssueMenuListener implements MenuItem.OnMenuItemClickListener {
    final ReportIssueActivity activity;

    ReportIssueMenuListener(ReportIssueActivity activity) {
        this.activity = activity;
    }

    public final boolean onMenuItemClick(MenuItem item) {
        this.activity.sendIssue(item.getActionView());
        return true;
    }
}
