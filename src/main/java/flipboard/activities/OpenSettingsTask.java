/*
 * Timer task that opens SettingsActivity from the TOC activity; it runs on the Timer's thread, not
 * the UI thread.
 */
package flipboard.activities;

import android.content.Intent;

import java.util.TimerTask;

final class OpenSettingsTask extends TimerTask {
    final TOCActivity activity;

    OpenSettingsTask(TOCActivity tOCActivity) {
        super();
        this.activity = tOCActivity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }
}
