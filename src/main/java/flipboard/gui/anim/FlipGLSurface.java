/*
 * GL surface that always reports itself as not opaque, so the view system draws whatever lies
 * behind it.
 */
package flipboard.gui.anim;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * subclass needed to force GLSurfaceView to be transparent
 */
final class FlipGLSurface extends GLSurfaceView {
    final FlipView owner;

    FlipGLSurface(FlipView pager, Context context) {
        super(context);
        this.owner = pager;

    }

    @Override
    public final boolean isOpaque() {
        return false;
    }
}
