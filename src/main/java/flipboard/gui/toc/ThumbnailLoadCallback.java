/*
 * Callback applied to each FLImageView inside the drag placeholder when startDrag begins a drag.
 */
package flipboard.gui.toc;

import flipboard.gui.FLImageView;
import flipboard.util.ResultCallback;

final class ThumbnailLoadCallback  implements ResultCallback {
    final TileDragController controller;

    ThumbnailLoadCallback(TileDragController controller) {
        this.controller = controller;
    }

    @Override // flipboard.util.ResultCallback
    public final void accept(Object value) {
        // The cast fails for anything other than an FLImageView, so the callback suits only calls
        // that pass image views.
        FLImageView imageView = (FLImageView) value;
        imageView.setAnimated(true);
        imageView.setHwAccelerated(false);
    }
}
