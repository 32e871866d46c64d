package flipboard.gui.anim;

/**
 * A texture of a recycled page kept for reuse by a page of the same size.
 */
final class CachedBitmap {
    final int textureId;
    final int width;
    final int height;

    CachedBitmap(int textureId, int width, int height) {
        this.textureId = textureId;
        this.width = width;
        this.height = height;
    }
}
