/*
 * Completes a successful TOC build on the UI thread. It calls DialogLauncher with the progress
 * tag, clears the first-launch flag, replaces the current activity with TOCActivity and notifies
 * that TOC sections were created.
 */
package flipboard.util;

import android.content.Intent;

import flipboard.activities.TOCActivity;
import flipboard.app.FlipboardApplication;
import flipboard.model.DialogStyle;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;

final class TocStartRunnable implements Runnable {
    final ActivityCallbacks listener;
    final FlipboardManager app;

    TocStartRunnable (ActivityCallbacks listener, FlipboardManager app){
        this.listener = listener;
        this.app = app;
    }


    @Override
    public final void run() {
        DialogLauncher.showAlertDialog(this.listener.activity, SignInHelper.dialogTag);
        this.app.clearFirstLaunchFlag();
        Intent intent = new Intent(this.listener.activity, TOCActivity.class);
        // In TV mode the TOC opens at page 1.
        if (FlipboardApplication.sInstance.isTvModeOn())
        intent.putExtra("page", 1);
        this.listener.activity.finish();
        this.listener.activity.startActivity(intent);
        this.app.notifyTocSectionsCreated();
        // The shared static flag makes onBuildDone and the activation event fire once per build.
        if (!SignInHelper.buildCompleted) {
            SignInHelper.buildCompleted = true;
            this.listener.onBuildDone();
            UsageEvent usageEvent = new UsageEvent(UsageAction.activated, DialogStyle.firstlaunch);
            usageEvent.submitAsync();
        }
    }
}
