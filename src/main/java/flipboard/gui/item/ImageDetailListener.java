package flipboard.gui.item;

import flipboard.gui.ImageStateListener;
import flipboard.io.BitmapEntry;
import flipboard.io.DownloadState;
import flipboard.service.FlipboardManager;

/** Posts a background color change for the detail image when the loaded bitmap has alpha. */
final class ImageDetailListener implements ImageStateListener {

    final ImageDetailTabletView view;

    ImageDetailListener(final ImageDetailTabletView detailView) {
        view = detailView;
    }

    @Override
    public final void onImageInfo(BitmapEntry info) {
        if (info != null && info.hasAlpha()) {
            FlipboardManager.instance.postToUiThread(new ImageDetailBackgroundTask(this));
        }
    }

    @Override
    public final void onStateChanged(DownloadState downloadState) {

    }
}
