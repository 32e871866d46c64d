package flipboard.gui.anim;

/**
 * Size of the surface that pages are flipped on, shared by the flip views; it exists once a flip
 * view has been sized.
 */
final class FlipSurfaceSize {
    static FlipSurfaceSize instance;
    int width;
    int height;

    static void init(int width, int height) {
        instance = new FlipSurfaceSize();
        instance.update(width, height);
    }

    /**
     * Returns whether the size changed.
     */
    final boolean update(int width, int height) {
        boolean changed = this.width != width || this.height != height;
        this.width = width;
        this.height = height;
        return changed;
    }
}
