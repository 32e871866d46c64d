/*
 * Timer task that calls stopPlayerService on the service when it fires, the same action as
 * StopTask.
 */
package flipboard.service.audio;

import java.util.TimerTask;

final class PauseTask extends TimerTask {
    final MediaPlayerService service;

    PauseTask(MediaPlayerService mediaPlayerService) {
        this.service = mediaPlayerService;
    }

    @Override
    public final void run() {
        this.service.stopPlayerService();
    }
}
