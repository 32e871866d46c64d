/*
 * Page for the GL flip that keeps its own neighbour links and owning container, and hands out two
 * static float buffers as its texture coordinates. startAnimation primes the inherited animation
 * fields with an 800 ms duration starting now.
 */
package flipboard.gui.anim;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FlipGLPage extends FlipPage {
    private FlipPage previousPage;
    private FlipPage nextPage;

    /**
     * Boxed flag that ScrollPreDrawRunnable clears once the scroller has drawn.
     */
    public Boolean    keepDrawing;
    /**
     * Each buffer is 32 direct bytes in native order, room for 8 floats, since GL reads from
     * native memory. Because the buffers are static, every page shares the same two, so a write
     * through one page is seen by all.
     */
    protected static final FloatBuffer vertexBuffer;

    protected static final FloatBuffer textureBuffer;

    static {
        ByteBuffer bb = ByteBuffer.allocateDirect(4 * 2 * 4);
        bb.order(ByteOrder.nativeOrder());
        vertexBuffer = bb.asFloatBuffer();
        bb = ByteBuffer.allocateDirect(4 * 2 * 4);
        bb.order(ByteOrder.nativeOrder());
        textureBuffer = bb.asFloatBuffer();
    }

    final FlippingContainer owner;

    public final void setNextPage(FlipPage page) {
        nextPage = page;
    }

    public final void setPreviousPage(FlipPage page) {
        previousPage = page;
    }

    @Override
    public final FlipPage getPrevious() {
        return previousPage;
    }

    @Override
    public final FlipPage getNext() {
        return nextPage;
    }


    public FlipGLPage(FlipView pager, GLHost scene, FlippingContainer view) {
        super(pager, scene);
        owner = view;
    }

    public final void startAnimation() {
        animDuration = 800;
        animStartTime = System.currentTimeMillis();
    }

    @Override
    final FloatBuffer getLeftTexCoords() {
        return vertexBuffer;
    }

    @Override
    final FloatBuffer getRightTexCoords() {
        return textureBuffer;
    }
}
