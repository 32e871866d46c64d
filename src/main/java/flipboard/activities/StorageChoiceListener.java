/*
 * Dialog choice handler that records the cache location on the activity, refreshes the activity's
 * list and closes the dialog.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogListenerDelegate;

class StorageChoiceListener extends DialogListenerDelegate {
    final CacheConfigActivity activity;

    StorageChoiceListener(CacheConfigActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        // Option 0 stores internal; any other index stores external.
        this.activity.cacheLocation = ((which == 0 ? "internal" : "external"));
        this.activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
