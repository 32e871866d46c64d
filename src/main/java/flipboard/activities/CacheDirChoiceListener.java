package flipboard.activities;

import flipboard.gui.dialog.DialogListenerDelegate;

class CacheDirChoiceListener extends DialogListenerDelegate {
    final CacheConfigActivity activity;
    final String[] dirs;

    CacheDirChoiceListener(CacheConfigActivity activity, String[] dirs) {
        super();
        this.activity = activity;
        this.dirs = dirs;
    }

    @Override
    public void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        this.activity.cacheSize = this.dirs[which];
        this.activity.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
