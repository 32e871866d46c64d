/*
 * Syncs the audio player's source button with the current item's favorite state, as a Runnable
 * that can be posted to the button's thread.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;

final class AudioFavoriteUpdater implements Runnable {

    final AudioPlayerActivity activity;

    AudioFavoriteUpdater(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Favorite only when the user has an account for the item's service and the item is liked;
        // without an account isLiked is never called.
        boolean favorite = FlipboardManager.instance.getCurrentUser().findAccountByName(activity.currentItem2.serviceKey) != null && activity.currentItem2.isLiked();
        if (activity.sourceButton != null) {
            activity.sourceButton.setChecked(favorite);
        }
    }
}
