/*
 * Download listener that moves an FLImageView through the states of a download. It updates the
 * view's state labels, sends progress to the busy view on the UI thread, and on Ready checks the
 * content type and length before handing over the bitmap. Timeout, NotFound and Failed each call
 * retryLoad. The image view's loadListener field marks the current listener, and a Ready event
 * that reaches an older listener is dropped.
 */
package flipboard.gui;

import flipboard.io.BitmapCache;
import flipboard.io.Download;
import flipboard.io.DownloadData;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadState;
import flipboard.service.FlipboardManager;

final class ImageLoadListener extends DownloadListener {
    final String imageUrl;
    final FLImageView imageView;

    ImageLoadListener(FLImageView imageView, String imageUrl) {
        this.imageView = imageView;
        this.imageUrl = imageUrl;
    }

    // Retries with this listener's URL if one was given, otherwise reports the error.
    private void retryLoad() {
        if (this.imageUrl != null) {
            // ImageRetryRunnable reloads with this URL and with the view's imageSource and
            // focusPoint as they are when it runs.
            FlipboardManager.instance.postToUiThread(new ImageRetryRunnable(this));
            return;
        }

        this.imageView.showErrorDialog();
    }

    @Override
    public final void onEvent(Download notifier, DownloadState state, DownloadData arg) {
        Download dl = (Download) notifier;
        DownloadState downloadState = (DownloadState) state;
        DownloadData downloadData = (DownloadData) arg;
        // Each state is reported to the view before the switch applies the handling for that
        // state.
        this.imageView.notifyLoaded(downloadState);
        switch (downloadState) {
            case Paused: {
                this.imageView.updateState("paused", false, true);
                return;
            }
            case Loading: {
                this.imageView.updateState("loading", true, false);
                return;
            }
            case Progress: {
                // Progress is forwarded only when the view has a busy indicator; the fraction is
                // captured now and applied later on the UI thread.
                if (this.imageView.busyView != null) {
                    float progress = dl.getProgress();
                    FlipboardManager.instance.postToUiThread(new ImageProgressRunnable(this, progress));
                }

                return;
            }
            case Ready: {
                // Removing the listener and checking loadListener happen under the view's lock, so
                // they are atomic with respect to other code that synchronizes on the view.
                synchronized (this.imageView) {
                    dl.removeListener(this);
                    // A newer load has replaced this listener, so its result is discarded without
                    // touching the view.
                    if (this.imageView.loadListener != this) {
                        return;
                    }

                    this.imageView.updateBusy();
                    this.imageView.updateTap();
                }

                String ctype = downloadData.getContentType();
                // With animateGifs on, a GIF skips bitmap decoding: onLoadFailed gets a null
                // bitmap and the drawer is given the download itself.
                if ((this.imageView.animateGifs) && (ctype != null) && (ctype.equals("image/gif"))) {
                    this.imageView.onLoadFailed(null, "possibly animated gif", false);
                    this.imageView.imageDrawer.setSource(dl);
                } else {
                    if ((ctype != null) && (!ctype.startsWith("image/"))) {
                        this.imageView.onLoadFailed(null, "bad ctype: " + ctype, true);
                    } else {
                        long ctlen = downloadData.getContentLength();
                        // 10485760 bytes is 10 MiB; anything larger is reported through
                        // onLoadFailed with true as its last argument.
                        if (ctlen > 10485760L) {
                            this.imageView.onLoadFailed(null, "too big: " + ctlen, true);
                        } else {
                            // The decoded bitmap goes through onLoadFailed with the "ready" label
                            // and false as its last argument. The error branches use the same
                            // method with a null bitmap and true.
                            this.imageView.onLoadFailed(BitmapCache.instance.acquireHires(dl, !this.imageView.imageDrawer.isCacheable()), "ready", false);
                        }
                    }
                }

                return;
            }
            case Timeout: {
                this.imageView.updateState("timeout", false, true);
                this.retryLoad();
                return;
            }
            case NotFound: {
                this.imageView.onLoadFailed(null, "not found", true);
                this.retryLoad();
                return;
            }
            case Failed: {
                this.imageView.updateState("failed", false, true);
                this.retryLoad();
                return;
            }
            default: {
                // Any other state is passed on under its enum name.
                this.imageView.updateState(downloadState.toString(), true, false);
                return;
            }
        }
    }
}
