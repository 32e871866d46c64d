/*
 * Media controller for the video screen that shows itself only while the activity is resumed and
 * not finishing, logging and swallowing any Throwable from the framework show call.
 */
package flipboard.activities;

import android.content.Context;
import android.widget.MediaController;

import flipboard.util.Logger;

final class SafeMediaController extends MediaController {
    final VideoActivity activity;

    SafeMediaController(VideoActivity videoActivity, Context context) {
        super(context);
        this.activity = videoActivity;
    }

    @Override
    public final void show(int timeout) {
        // Both show overloads use the same guard, so neither can display over a paused or closing
        // activity.
        if (activity.isResumed() && !activity.isFinishing()) {
            try {
                super.show(timeout);
            } catch (Throwable th) {
                Logger.mainLogger.warn(th);
            }
        }
    }

    @Override
    public final void show() {
        if (activity.isResumed() && !activity.isFinishing()) {
            try {
                super.show();
            } catch (Throwable th) {
                Logger.mainLogger.warn(th);
            }
        }
    }
}
