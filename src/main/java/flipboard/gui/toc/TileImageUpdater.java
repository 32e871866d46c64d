/*
 * Runnable, posted to the UI thread, that sets the cover tile's thumbnail to a logo drawable
 * chosen from the brightness measured in onImageInfo.
 */
package flipboard.gui.toc;

import flipboard.app.Drawables;
import flipboard.service.FlipboardManager;

final class TileImageUpdater implements Runnable {
    final CoverStoryTileView tile;
    /**
     * Holds the average brightness passed to the constructor, despite the field's name.
     */
    final float progress;

    TileImageUpdater(CoverStoryTileView coverStoryTileView, float brightness) {
        this.tile = coverStoryTileView;
        this.progress = brightness;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int drawable;
        // When the store flag is set, the store logo is always used and brightness is ignored.
        if (FlipboardManager.isSamsungStore) {
            drawable = Drawables.toc_cover_logo_store;
        } else {
            // Bright images get the dark variant, others the light one
            drawable = progress > 0.7f ? Drawables.toc_cover_logo_dark : Drawables.toc_cover_logo_light;
        }
        tile.thumbnail.setImageResource(drawable);
    }
}
