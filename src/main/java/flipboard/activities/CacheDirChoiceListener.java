/*
 * Dialog choice handler that stores the picked cache size on the activity, refreshes the
 * activity's list so the new value shows, and closes the dialog.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogListenerDelegate;

class CacheDirChoiceListener extends DialogListenerDelegate {
    final CacheConfigActivity activity;
    final String[] sizes;

    CacheDirChoiceListener(CacheConfigActivity activity, String[] sizes) {
        super();
        this.activity = activity;
        this.sizes = sizes;
    }

    @Override
    public void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        // The chosen index selects the string from sizes, so sizes must list values in the same
        // order as the dialog's options.
        this.activity.cacheSize = this.sizes[which];
        this.activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
