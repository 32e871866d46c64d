/*
 * Undoes a cancelled TOC build once config is available. With first launch disabled it relaunches
 * the first run; otherwise it removes all of the user's sections. In both cases the first-launch
 * flag is set afterwards.
 */
package flipboard.util;

import flipboard.service.FlipboardManager;
import flipboard.service.User;

final class TocCancelRunnable implements Runnable {
    final ActivityCallbacks listener;
    final FlipboardManager app;
    TocCancelRunnable(ActivityCallbacks listener, FlipboardManager app){
        this.listener = listener;
        this.app = app;
    }

   @Override
   public void run() {
           if (FlipboardManager.instance.getConfig().skipOnboarding){
               this.app.relaunchFirstRun();
           }
           else {
               User user = this.app.getCurrentUser();
               user.removeAllSections();
           }
           FlipboardManager.instance.setFirstLaunchFlag();
        }
}
