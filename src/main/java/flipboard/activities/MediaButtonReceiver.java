/*
 * Receives media button broadcasts. It reads the KeyEvent extra only for ACTION_MEDIA_BUTTON while
 * MediaPlayerService.instance is set, then switches on the key code. The play/pause, stop, next,
 * previous, play and pause keys each assign Logger.mainLogger, and other codes match no case.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import flipboard.service.audio.MediaPlayerService;
import flipboard.util.Logger;

public class MediaButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger logger = Logger.mainLogger;
        Object[] logArgs = {intent};
        // Other actions, or a missing service instance, leave the receiver with nothing to do.
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            if (MediaPlayerService.instance != null) {
                // The key event is taken from the broadcast's EXTRA_KEY_EVENT.
                KeyEvent key = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                switch (key.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        logger = Logger.mainLogger;
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        logger = Logger.mainLogger;
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        logger = Logger.mainLogger;
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        logger = Logger.mainLogger;
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        logger = Logger.mainLogger;
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        logger = Logger.mainLogger;
                        break;
                }
            }
        }
    }
}
