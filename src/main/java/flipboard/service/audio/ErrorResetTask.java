/*
 * Timer task that calls stopPlayerService on the service when it fires, as StopTask does.
 */
package flipboard.service.audio;

import java.util.TimerTask;

final class ErrorResetTask extends TimerTask {
    final MediaPlayerService service;

    ErrorResetTask(MediaPlayerService mediaPlayerService) {
        this.service = mediaPlayerService;
    }

    @Override
    public final void run() {
        this.service.stopPlayerService();
    }
}
