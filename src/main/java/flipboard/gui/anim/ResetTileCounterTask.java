/*
 * Posted by GLHost once a tile pair finishes; balances the pair's two addTile starts with two end
 * calls.
 */
package flipboard.gui.anim;

final class ResetTileCounterTask implements Runnable {
    final GLHost renderer;

    ResetTileCounterTask(GLHost glHost) {
        renderer = glHost;
    }

    @Override
    public final void run() {
        // Ends the animation counted for each of the two tiles.
        FlipManager.onAnimationEnded();
        FlipManager.onAnimationEnded();
    }
}
