/*
 * Posted by GLHost after a frame drew pages; reports count tile animations as ended to
 * FlipManager.
 */
package flipboard.gui.anim;

final class RemoveTilesAfterDraw implements Runnable {
    final GLHost renderer;
    final int count;

    RemoveTilesAfterDraw(GLHost glHost, int count) {
        renderer = glHost;
        this.count = count;
    }

    @Override
    public final void run() {
        FlipManager.onAnimationsEnded(count);
    }
}
