/*
 * Ends the busy state of SwitchContentGuideActivity on the UI thread. It hides the busy view and
 * cancels any pending timeout. When hideBanner is set, it also swaps the content-guide view for
 * the load-failed view.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;

import flipboard.app.Ids;

final class HideProgressRunnable implements Runnable {
    final SwitchContentGuideActivity activity;
    final boolean hideBanner;

    HideProgressRunnable(SwitchContentGuideActivity activity, boolean hideBanner) {
        this.activity = activity;
        this.hideBanner = hideBanner;
    }

    @Override
    public final void run() {
        // Does nothing unless the busy view is currently visible, so a second call after loading
        // has ended has no effect.
        if (this.activity.busyView != null && this.activity.busyView.getVisibility() == View.VISIBLE) {
            this.activity.busyView.setVisibility(View.GONE);
            // Cancelling the pending TimerTask keeps TimeoutTask from reporting a failure after
            // loading has already ended.
            if (this.activity.timeoutTask != null) {
                this.activity.timeoutTask.cancel();
                SwitchContentGuideActivity.clearTimeoutTask(this.activity);
            }
            if (this.hideBanner) {
                View banner = this.activity.findViewById(Ids.contentGuideView);
                if (banner != null) {
                    banner.setVisibility(View.GONE);
                }
                ViewGroup contentView = (ViewGroup) this.activity.findViewById(Ids.loadFailedView);
                if (contentView != null) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
