/*
 * Posted by buildTocWithPrompt when config is missing while the app is open, to show the
 * maintenance dialog in place of a build.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.service.DialogLauncher;

final class OpenTocRunnable implements Runnable {
    final FlipboardActivity activity;
    OpenTocRunnable (FlipboardActivity activity){
        this.activity = activity;
    }

    @Override
    public final void run() {
        DialogLauncher.showMaintenanceDialog(this.activity);
    }
}
