/*
 * Extends the flip page with an overlay drawn over its halves: a title quad from the host's second
 * shared texture, which can spin toward a target rotation, and beside it a text label rendered
 * from a string into its own texture. The page body always uses the host's shared first texture
 * and this class's static coordinate buffers, so it needs no bitmap of its own. setText only marks
 * the label dirty under the object's lock, and the next draw rebuilds the label texture while
 * holding that same lock. invalidateTexture deletes the label texture so the following draw builds
 * it again.
 */
package flipboard.gui.anim;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLUtils;
import android.view.View.MeasureSpec;

import flipboard.app.DimenRes;
import flipboard.gui.FLStaticTextView;
import flipboard.service.FlipboardManager;
import flipboard.util.CommonUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public abstract class TitledPage extends FlipPage {
    private String text;

    public TitledPage(FlipView renderer, GLHost glHost) {
        super(renderer, glHost);
        staticContent = true;
        Context context = glHost.getView().getContext();
        // Pixel padding from resources; it sets the gap between title and label and shrinks the
        // width the label may take.
        padding = context.getResources().getDimensionPixelSize(DimenRes.flip_title_padding);
    }


    /**
     * Title quad size from the host's back bounds; 0 means not yet computed, which makes draw call
     * updateTitleGeometry.
     */
    float textWidth;
    float textHeight;
    /**
     * Time of the last rotation step, or 0 when no rotation is under way, so the first step moves
     * nothing.
     */
    long lastFrameTime;

    /**
     * Where the title and label sit relative to the page centre.
     */
    float translateX;
    float translateY;
    /**
     * Degrees about the z axis, as glRotatef takes them.
     */
    float currentRotation = 0f;
    float targetRotation = 0f;
    /**
     * GL name of the label texture.
     */
    private int[] textureIds = new int[1];
    /**
     * Guarded by this object's lock; set whenever the label must be rebuilt.
     */
    private boolean textDirty = false;
    /**
     * Filled by the inherited updateTexCoords through the overridden getters and read by the
     * inherited draw.
     */
    protected static final FloatBuffer texCoordsLeft;
    protected static final FloatBuffer texCoordsRight;

    /**
     * When false, draw stops after the page halves and skips the title and label.
     */
    protected boolean fullyEnabled = true;

    public final void setFullyEnabled(boolean fullyEnabled) {
        this.fullyEnabled = fullyEnabled;
    }

    static {
        ByteBuffer bb;
        bb = ByteBuffer.allocateDirect(4 * 2 * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordsLeft = bb.asFloatBuffer();

        bb = ByteBuffer.allocateDirect(4 * 2 * 4);
        bb.order(ByteOrder.nativeOrder());
        texCoordsRight = bb.asFloatBuffer();

        bb = ByteBuffer.allocateDirect(12 * 4); // (x,y,z) * 4
        bb.order(ByteOrder.nativeOrder());
        titleVertices = bb.asFloatBuffer();

        // (u,v) * 4
        bb = ByteBuffer.allocateDirect(2 * 4 * 4);
        bb.order(ByteOrder.nativeOrder());
        titleTexCoords = bb.asFloatBuffer();

        // (u,v) * 4
        bb = ByteBuffer.allocateDirect(2 * 4 * 4);
        bb.order(ByteOrder.nativeOrder());
        textTexCoords = bb.asFloatBuffer();

        // (x,y,z) * 4
        bb = ByteBuffer.allocateDirect(12 * 4);
        bb.order(ByteOrder.nativeOrder());
        textVertices = bb.asFloatBuffer();
    }

    final float padding;

    private static final FloatBuffer titleVertices;

    private static final FloatBuffer titleTexCoords;

    private static final FloatBuffer textTexCoords;

    private static final FloatBuffer textVertices;

    /**
     * The new string takes effect on the next draw with fullyEnabled set.
     */
    final void setText(String text) {
        this.text = text;
        synchronized (this) {
            textDirty = true;
        }
    }

    @Override
    public final void draw(GL10 gl) {
        super.draw(gl);
        if (fullyEnabled) {
            if (textWidth == 0) {
                updateTitleGeometry();
            }

            // Rotation moves toward the target at 0.8 degrees per millisecond and is clamped so it
            // never overshoots; e.g. 50 ms between frames moves 40 degrees. Each step requests
            // another render until the target is reached, then lastFrameTime returns to 0.
            if (targetRotation != currentRotation) {
                long frameTime = System.currentTimeMillis();
                if (currentRotation != targetRotation) {
                    float f = lastFrameTime == 0 ? 0f : 0.8f * (frameTime - lastFrameTime);
                    if (currentRotation < targetRotation) {
                        currentRotation += f;
                        if (currentRotation > targetRotation) {
                            currentRotation = targetRotation;
                        }
                    } else {
                        currentRotation -= f;
                        if (currentRotation < targetRotation) {
                            currentRotation = targetRotation;
                        }
                    }
                    glHost.getView().requestRender();
                }
                lastFrameTime = currentRotation == targetRotation ? 0 : frameTime;
            }

            // The overlay ignores depth and blends over the page. At the end these states are set
            // to blend off and depth on, not restored to their earlier values.
            gl.glDisable(GL10.GL_DEPTH_TEST);
            gl.glEnable( GL10.GL_BLEND );

            gl.glPushMatrix();
            gl.glTranslatef(translateX, translateY, 0);
            // The inner push confines the rotation to the title quad; the label drawn afterwards
            // is not rotated.
            gl.glPushMatrix();
            gl.glRotatef(currentRotation, 0, 0, 1);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, glHost.getTextureIds()[1]);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
                    GL10.GL_REPEAT);
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
                    GL10.GL_REPEAT);

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glFrontFace(GL10.GL_CCW);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, titleVertices);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, titleTexCoords);

            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glPopMatrix();

            // The rebuild runs under the lock setText takes, so a new string cannot arrive between
            // the rebuild and the clearing of the flag.
            synchronized (this) {
                if (textDirty) {
                    gl.glDeleteTextures(1, textureIds, 0);
                    FLStaticTextView textView = new FLStaticTextView(renderer.getContext());
                    textView.setTextColor(Color.WHITE);
                    textView.setTypeface(FlipboardManager.instance.mediumTypeface);
                    textView.setSelection(1, 18);
                    textView.setText(text);
                    // Label width is capped to the space left beside the title, e.g. view 1080,
                    // title 200 and padding 20 give 1080 - (200 + 60) = 820 pixels.
                    textView.measure(MeasureSpec.makeMeasureSpec((int) (viewWidth - (textWidth + 3*padding)), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
                    float wScale = 1;
                    float hScale = 1;

                    // A label measured at zero width or height leaves textDirty set, so the
                    // rebuild is tried again on every later frame.
                    if (textView.getWidth() > 0 && textView.getHeight() > 0) {
                        PageSnapshot bm = BitmapPool.instance.captureView(textView);

                        gl.glEnable(GL10.GL_CULL_FACE);
                        gl.glGenTextures(1, textureIds, 0);
                        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
                        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);

                        // With needsTexImage set, the label goes into a power-of-two texture and
                        // only its corner is sampled, e.g. 300x40 text in 512x64 gives wScale ≈
                        // 0.586 and hScale 0.625.
                        if (needsTexImage) {
                            int w = CommonUtil.nextPowerOfTwo(bm.bitmap.getWidth());
                            int h = CommonUtil.nextPowerOfTwo(bm.bitmap.getHeight());
                            wScale = (float) textView.getWidth() / w;
                            hScale = (float) textView.getHeight() / h;
                            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
                            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bm.bitmap);
                        } else {
                            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bm.bitmap, 0);
                        }

                        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
                        float width = textView.getWidth();
                        float height = textView.getHeight();
                        int halfHeight = (int) (height / 2f);
                        // The quad spans x from 0 to the label width and is centred vertically on
                        // the origin, so the translation below starts it just past the title.
                        float[] vertices = new float[] {
                                width, halfHeight, 0f,
                                0f, halfHeight, 0f,
                                width, halfHeight - height, 0f,
                                0f, halfHeight - height, 0f
                        };

                        textVertices.put(vertices);
                        textVertices.position(0);

                        float[] texCoords = new float[] {
                                wScale, 0f,
                                0f, 0f,
                                wScale, hScale,
                                0f, hScale
                        };

                        textTexCoords.put(texCoords);
                        textTexCoords.position(0);

                        BitmapPool.instance.recycleScreenshot(bm);
                        textDirty = false;
                    }
                }
            }

            // The title quad is centred at the origin with its right edge at textWidth/2, so this
            // shift puts the label's left edge one padding beyond it.
            gl.glTranslatef(textWidth / 2f + padding, 0f, 0f);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, textVertices);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textTexCoords);

            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisable( GL10.GL_BLEND );
            gl.glEnable(GL10.GL_DEPTH_TEST);
            gl.glPopMatrix();
        }
    }

    /**
     * Sizes the title quad to the host's back bounds, centred on the origin, and samples only the
     * fraction of the host texture given by textureScale; e.g. 0.75 and 0.5 use three quarters of
     * the width and half the height.
     */
    protected void updateTitleGeometry() {
        textWidth = glHost.backBounds.width();
        textHeight = glHost.backBounds.height();

        float vertices[] = {
                textWidth / 2f, textHeight / 2f, 0f,
                textWidth / -2f, textHeight / 2f, 0f,
                textWidth / 2f, textHeight / -2f, 0f,
                textWidth / -2f, textHeight / -2f, 0f
        };

        titleVertices.put(vertices);
        titleVertices.position(0);

        PointF pivot = glHost.textureScale;
        float[] texCoords = new float[] {
                pivot.x, 0,
                0, 0,
                pivot.x, pivot.y,
                0, pivot.y
        };

        titleTexCoords.put(texCoords);
        titleTexCoords.position(0);
    }

    /**
     * Always the shared static buffers, whatever staticContent holds.
     */
    @Override
    final FloatBuffer getLeftTexCoords() {
        return texCoordsLeft;
    }

    @Override
    final FloatBuffer getRightTexCoords() {
        return texCoordsRight;
    }

    /**
     * Besides the base reset, deletes the label texture, zeroes its name and marks the label dirty
     * so the next draw rebuilds it.
     */
    @Override
    final void invalidateTexture(GL10 gl) {
        super.invalidateTexture(gl);
        gl.glDeleteTextures(1, textureIds, 0);
        textureIds[0] = 0;
        textDirty = true;
    }

}
