/*
 * Chrome client and media player listener for the video screen; completion does nothing and custom
 * views go straight to PopupWebChromeClient.
 */
package flipboard.activities;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebChromeClient;

import flipboard.gui.PopupWebChromeClient;

final class VideoPlayerListener extends PopupWebChromeClient implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    final VideoActivity activity;

    VideoPlayerListener(VideoActivity videoActivity) {
        this.activity = videoActivity;
    }

    @Override
    public final boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
    }

    @Override
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error as unhandled, so the player then calls its completion
        // listener; onInfo likewise leaves info events unhandled.
        return false;
    }

    @Override
    public final void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        super.onShowCustomView(view, callback);
    }
}
