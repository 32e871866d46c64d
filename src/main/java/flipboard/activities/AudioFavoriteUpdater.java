package flipboard.activities;

import flipboard.service.FlipboardManager;

final class AudioFavoriteUpdater implements Runnable {

    final AudioPlayerActivity activity;

    AudioFavoriteUpdater(AudioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        boolean favorite = FlipboardManager.instance.getCurrentUser().getAccount(activity.item.serviceKey) != null && activity.item.isLiked();
        if (activity.favoriteToggle != null) {
            activity.favoriteToggle.setChecked(favorite);
        }
    }
}
