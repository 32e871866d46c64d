/*
 * Handler on the given Looper that holds a MediaPlayerService reference. It expects no messages
 * and logs any message it receives as an error.
 */
package flipboard.service.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import flipboard.util.Logger;

final class MessageHandler extends Handler {
    final MediaPlayerService service;

    MessageHandler(MediaPlayerService mediaPlayerService, Looper looper) {
        super(looper);
        this.service = mediaPlayerService;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.mainLogger.error("Message: %s entirely unexpected!", msg);
    }
}
