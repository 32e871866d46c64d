/*
 * Runnable that sets the whole content view tree enabled or disabled to match whether the activity
 * is resumed at the moment it runs.
 */
package flipboard.activities;

import flipboard.util.AndroidUtil;

final class ActivityDebugRunnable implements Runnable {
    final FlipboardActivity activity;

    ActivityDebugRunnable(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AndroidUtil.setEnabledRecursively(this.activity.getContentView(), this.activity.resumed);
    }
}
