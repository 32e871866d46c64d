/*
 * Timer task that calls MediaPlayerService.showPlaybackNotification with restart, which the constructor always
 * sets to false. It skips the call while the service's notificationHidden flag is set.
 */
package flipboard.service.audio;

import java.util.TimerTask;

final class NotificationTask extends TimerTask {
    final boolean restart;
    final MediaPlayerService service;

    NotificationTask(MediaPlayerService mediaPlayerService) {
        this.service = mediaPlayerService;
        this.restart = false;
    }

    @Override
    public final void run() {
        if (!this.service.notificationHidden) {
            MediaPlayerService.showPlaybackNotification(this.service, this.restart);
        }
    }
}
