/*
 * Timer task that buildTocWithPrompt polls every 500 ms. Once config exists, it cancels itself and
 * hands the build to runAfterConfig. If the listener is cancelled first, it only stops, and the
 * build never runs.
 */
package flipboard.util;

import flipboard.service.FlipboardManager;

import java.util.TimerTask;

final class TocBuildPollTask extends TimerTask {
    final FlipboardManager app;
    final Runnable onReady;
    final ActivityCallbacks listener;

    TocBuildPollTask (FlipboardManager app, Runnable onReady, ActivityCallbacks listener){

        this.app = app;
        this.onReady = onReady;
        this.listener = listener;
    }
    @Override
    public final void run() {
        if (this.app.hasConfig()) {
            cancel();
            this.app.postWhenReady(this.onReady);
        } else if (this.listener.cancelled) {
            cancel();
        }
    }
}
