/*
 * Timer task that calls stopPlayerService on the service when it fires.
 */
package flipboard.service.audio;

import java.util.TimerTask;

final class StopTask extends TimerTask {
    final MediaPlayerService service;

    StopTask(MediaPlayerService mediaPlayerService) {
        this.service = mediaPlayerService;
    }

    @Override
    public final void run() {
        this.service.stopPlayerService();
    }
}
