/*
 * Timer task that calls stopPlayerService on the service when it fires, as StopTask does.
 */
package flipboard.service.audio;

import java.util.TimerTask;

final class ReleaseTask extends TimerTask {
    final MediaPlayerService service;

    ReleaseTask(MediaPlayerService mediaPlayerService) {
        this.service = mediaPlayerService;
    }

    @Override
    public final void run() {
        this.service.stopPlayerService();
    }
}
