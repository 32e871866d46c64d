/*
 * Turns system broadcasts into playback commands on the running MediaPlayerService singleton. An
 * audio-becoming-noisy broadcast pauses playback. Media-button key events are mapped by key code
 * to pause, resume, skip or the service's access$2000 call. Every call first checks
 * MediaPlayerService.instance for null, so a broadcast that arrives while no service instance
 * exists does nothing.
 */
package flipboard.service.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import flipboard.util.Logger2;

public class MediaPlayerService$MusicIntentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2 logger = MediaPlayerService.log;
        Object[] objArr = new Object[]{intent, intent.getExtras(), intent.getAction()};
        // The two checks are separate ifs, not else-if, but an intent carries one action, so at
        // most one branch runs.
        if ("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction()) && MediaPlayerService.instance != null) {
            MediaPlayerService.instance.pausePlayback("audioBecomingNoisy");
        }
        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) && MediaPlayerService.instance != null) {
            KeyEvent keyEvent = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            Logger2 logger2 = MediaPlayerService.log;
            Object[] objArr2 = new Object[]{keyEvent};
            // Only key events whose action code is 1 reach the switch. Any other action, and any
            // key code not listed below, leaves playback untouched.
            if (keyEvent.getAction() == 1) {
                switch (keyEvent.getKeyCode()) {
                    case 79: //KEYCODE_HEADSETHOOK
                        Logger2 logger3 = MediaPlayerService.log;
                        // Headset hook and play/pause both go through access$2000, each with its
                        // own reason string. The dedicated play and pause keys call resumePlayback
                        // and pausePlayback directly instead.
                        MediaPlayerService.access$2000(MediaPlayerService.instance, "headSetHook");
                        return;
                    case 85: //KEYCODE_MEDIA_PLAY_PAUSE
                        Logger2 logger4 = MediaPlayerService.log;
                        MediaPlayerService.access$2000(MediaPlayerService.instance, "mediaButtonPlayPause");
                        return;
                    case 86: //KEYCODE_MEDIA_STOP
                        Logger2 logger5 = MediaPlayerService.log;
                        // Stop goes to pausePlayback, the same call the noisy-audio branch makes,
                        // with its own reason string.
                        MediaPlayerService.instance.pausePlayback("mediaButtonStop");
                        return;
                    case 87: //KEYCODE_MEDIA_NEXT
                        Logger2 logger6 = MediaPlayerService.log;
                        MediaPlayerService.instance.skipTrack(true, "mediaButtonNext");
                        return;
                    case 88: //KEYCODE_MEDIA_PREVIOUS
                        Logger2 logger7 = MediaPlayerService.log;
                        MediaPlayerService.instance.skipTrack(false, "mediaButtonPrevious");
                        return;
                    case 126: //KEYCODE_MEDIA_PLAY
                        Logger2 logger8 = MediaPlayerService.log;
                        MediaPlayerService.instance.resumePlayback("mediaButtonPlay");
                        return;
                    case 127: //KEYCODE_MEDIA_PAUSE
                        Logger2 logger9 = MediaPlayerService.log;
                        MediaPlayerService.instance.pausePlayback("mediaButtonPause");
                        return;
                    default:
                }
            }
        }
    }
}
