/*
 * Runnable that loads MediaPlayerService's current track into the player. It resets the player
 * without notifying, sets the stream type, and resolves redirects on SDK levels below 11. It then
 * sets the data source and starts asynchronous preparation.
 */
package flipboard.service.audio;

import android.media.AudioManager;
import android.os.Build;

import flipboard.util.Logger;

import java.io.IOException;

final class PrepareTask implements Runnable {
    final MediaPlayerService service;

    PrepareTask(MediaPlayerService mediaPlayerService) {
        this.service = mediaPlayerService;
    }

    @Override
    public final void run() {
        String resolveRedirect = null;
        this.service.mediaPlayer.resetPlayer(false);
        this.service.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        String url = this.service.currentTrack.url;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                resolveRedirect = MediaPlayerService.resolveRedirect(this.service.currentTrack.url);
            } catch (IOException e) {
                Logger.mainLogger.error(e);
            }
        }
        // The stop flag is checked under the service lock after the redirect lookup, which may be
        // slow. A stop requested in the meantime aborts before any data source is set and runs
        // clears preparing and shuts the player down instead.
        synchronized (this.service) {
            if (this.service.stopRequested) {
                this.service.preparing = false;
                this.service.shutdownPlayer(true);
                return;
            }
        }
        try {
            if (resolveRedirect != null) {
                this.service.mediaPlayer.setDataSourceWithUrl(url, resolveRedirect);
            } else {
                this.service.mediaPlayer.setDataSource(url);
            }
            this.service.mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger.mainLogger.error(e);
            this.service.onError(this.service.mediaPlayer, 8800001, 0);
        }
    }
}
