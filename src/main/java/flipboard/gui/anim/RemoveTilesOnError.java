/*
 * Posted by GLHost when a tile pair held a null; reports count tile animations as ended.
 */
package flipboard.gui.anim;

final class RemoveTilesOnError implements Runnable {
    final GLHost renderer;
    final int count;

    RemoveTilesOnError(GLHost glHost, int count) {
        renderer = glHost;
        this.count = count;
    }

    @Override
    public final void run() {
        FlipManager.onAnimationsEnded(count);
    }
}
