/*
 * Shows the build-failed alert when no observed section ended with an item list, then tracks how
 * long the build ran.
 */
package flipboard.util;

import android.app.AlertDialog;
import android.os.SystemClock;

import flipboard.app.StringIds;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.io.AnalyticsEvent;
import flipboard.service.FlipboardManager;

final class TocFailedDialogRunnable implements Runnable {
    final ActivityCallbacks listener;
    final FlipboardManager app;

    TocFailedDialogRunnable (ActivityCallbacks listener, FlipboardManager app){
        this.listener = listener;
        this.app = app;
    }

    @Override
    public final void run() {
        AlertDialog.Builder builder = new CustomAlertBuilder(this.listener.activity).setTitle(StringIds.buildTocErrorTitle).setTitle(StringIds.buildTocErrorTitle).setMessage(StringIds.buildTocFailedMessage).setPositiveButton(StringIds.ok_button, null);
        String helpUrl = this.app.getConfig().helpUrl;
        // A learn-more button, handled by UrlClickListener with the URL, is added only when config
        // has a helpUrl.
        if (helpUrl != null)
            builder.setNeutralButton(StringIds.learnMoreButton, new UrlClickListener(this, helpUrl));
        this.listener.activity.showAlertSafely(builder);
        // Duration is measured when the dialog is shown, e.g. a startTime of 1000 and a current
        // time of 6000 gives 5000 ms.
        AnalyticsEvent.track("BuildTOCFailed", SystemClock.elapsedRealtime() - SignInHelper.startTime);
    }
}
