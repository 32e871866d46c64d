/*
 * Binder holding a MediaPlayerService reference, which AudioServiceConnection casts to and reads.
 * clearService drops the reference, after which getService returns null.
 */
package flipboard.service.audio;

import android.os.Binder;

public final class PlayerBinder extends Binder {
    MediaPlayerService service;

    public PlayerBinder(MediaPlayerService mediaPlayerService) {
        this.service = mediaPlayerService;
    }

    public final MediaPlayerService getService() {
        return this.service;
    }

    public final void clearService() {
        this.service = null;
    }
}
