/*
 * Relays audio player events for one audio id into the client tablet's web view as JavaScript
 * calls, and alerts the user when the player fails. onEvent maps each of four playback states to a
 * page function that receives the quoted audioId. On PLAYER_ERROR it shows a toast whose text
 * depends on network availability. All other event types are ignored.
 */
package flipboard.gui.item;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.io.NetworkManager;
import flipboard.service.audio.AudioEventType;
import flipboard.service.audio.AudioPlaybackState;
import flipboard.util.Observer;
import flipboard.util.StringUtil;

final class AudioPlayerListener implements Observer {
    final FlipmagWebViewClient client;
    final String audioId;

    AudioPlayerListener(final FlipmagWebViewClient client, final String audioId) {
        this.client = client;
        this.audioId = audioId;
    }

    @Override
    public final void onEvent(final Object obs, final Object eventVar, final Object dataVar) {
        // The event must be an AudioEventType, or the cast throws; dataVar is read as an
        // AudioPlaybackState only for state changes.
        AudioEventType event = (AudioEventType) eventVar;

        switch (event) {
            case PLAYERSTATE_CHANGED:
                final AudioPlaybackState state = (AudioPlaybackState) dataVar;

                // States other than these four produce no JavaScript call.
                switch (state) {
                    case PREPARED:
                        // PREPARED is reported as buffering start; for audioId abc the page runs
                        // FLAudioBufferingDidStart("abc").
                        client.tablet.webView.loadUrl(
                                StringUtil.format("javascript:FLAudioBufferingDidStart(\"%s\");",
                                        audioId));
                        break;
                    case PAUSED:
                        client.tablet.webView.loadUrl(
                                StringUtil.format("javascript:FLAudioPlaybackDidPause(\"%s\");",
                                        audioId));
                        break;
                    case STARTED:
                        client.tablet.webView.loadUrl(
                                StringUtil.format("javascript:FLAudioPlaybackDidStart(\"%s\");",
                                        audioId));
                        break;
                    case STOPPED:
                        client.tablet.webView.loadUrl(
                                StringUtil.format("javascript:FLAudioPlaybackDidFinish(\"%s\");",
                                        audioId));
                        break;
                }
                break;
            case PLAYER_ERROR:
                // The alert needs a FlipboardActivity context that is resumed, so no toast appears
                // while the activity is in the background.
                if (client.tablet.getContext() instanceof FlipboardActivity) {
                    FlipboardActivity activity = (FlipboardActivity) client.tablet.getContext();
                    if (activity.isResumed()) {
                        // Without a network the offline message is shown; with one, the generic
                        // message is shown.
                        if (!NetworkManager.instance.isNetworkAvailable()) {
                            ToastMessage.showAlert(activity,
                                    client.tablet.getContext().getString(StringIds.audioErrorOffline));
                        } else {
                            ToastMessage.showAlert(activity,
                                    client.tablet.getContext().getString(StringIds.audioErrorGeneric));
                        }
                    }
                }
                break;
            default:
                // Do nothing.
        }

        FlipmagDetailViewTablet.noOp();
    }
}
