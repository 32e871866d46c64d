/*
 * Renders one page of a flip animation in OpenGL ES 1.x as two textured halves hinged at a centre
 * spine, side by side or, when horizontal is set, stacked. The page's own angle runs from π (lying
 * flat, unturned) to 0 (turned fully over) and folds its second half. The previous page's angle
 * folds its first half, so neighbouring pages fetched from glHost by index stay joined along the
 * spine. setLayout fixes size and offset and derives texture coordinates, setBitmap hands over a
 * snapshot that loadTexture later uploads and returns to BitmapPool, and draw rebuilds geometry
 * and shading every frame. startFlip records the start angle, end angle and timing that
 * getFromAngle, getToAngle and getFlipProgress expose, staggering the start after a flippable
 * neighbour.
 */
package flipboard.gui.anim;

import android.opengl.GLUtils;
import android.util.FloatMath;

import flipboard.app.FlipboardApplication;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class FlipPage {
    /**
     * Receives onFlipRequested and setAutoFlipping calls from startFlip.
     */
    protected final FlipView renderer;
    /**
     * Read by a neighbour's startFlip; only a flippable neighbour delays that page's animation
     * start.
     */
    public boolean flippable;
    /**
     * Position in the host's page sequence; getNext and getPrevious look up index plus or minus
     * one.
     */
    int index;

    public FlipPage(final FlipView renderer, final GLHost glHost) {
        this.renderer = renderer;
        this.glHost = glHost;
    }

    public static final Logger log = Logger.getLogger("flipper");
    public final boolean hasTexture() {
        // A texture name of 0 means none has been generated or taken from the host cache yet;
        // invalidateTexture sets it back to 0.
        return textureId[0] != 0;
    }

    public final boolean hasBitmap() {
        return bitmap != null;
    }

    public boolean visible;
    boolean horizontal;
    protected int pageWidth;
    protected int pageHeight;
    protected int viewWidth;
    protected int texWidth;
    protected int texHeight;
    /**
     * Set by updateTexCoords when the texture is larger than the bitmap; loadTexture then
     * allocates the full size empty and copies the bitmap into its corner.
     */
    boolean needsTexImage;
    protected float offsetX;
    protected float offsetY;
    /**
     * Kept in [0, π] by setAngle; cancel puts it back to π.
     */
    protected float angle = (float) Math.PI;
    PageDirection direction;
    protected GLHost glHost;

    public final void setLayout(boolean horizontal, int pageWidth, int pageHeight, int viewWidth, int viewHeight, float offsetX, float offsetY) {
        this.horizontal = horizontal;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        this.viewWidth = viewWidth;
        // Offsets are moved to the view centre, which is the drawing origin: view width 800, page
        // width 400 and offsetX 0 give -400 + 200 = -200, so the page centre sits 200 left of
        // centre and its left edge meets the view's. Y grows downward here and is negated in draw.
        this.offsetY = -viewHeight / 2f + pageHeight / 2f + offsetY;
        this.offsetX = -viewWidth / 2f + pageWidth / 2f + offsetX;
        updateTexCoords();
    }

    /**
     * Chooses the texture size, then scales the unit texture coordinates of both halves so they
     * sample only the part of the texture the page image covers.
     */
    protected void updateTexCoords() {
        if (!glHost.npotSupported) {
            // Without non-power-of-two support the texture is rounded up, e.g. a 600x1000 page
            // gets a 1024x1024 texture, so the bitmap no longer fills it.
            texWidth = CommonUtil.nextPowerOfTwo(pageWidth);
            texHeight = CommonUtil.nextPowerOfTwo(pageHeight);
            needsTexImage = true;
        } else {
            texWidth = pageWidth;
            texHeight = pageHeight;
            // Odd sizes are bumped to the next even number, e.g. 601 becomes 602, again leaving
            // the texture larger than the bitmap.
            if ((texWidth & 1) == 1) {
                texWidth++;
                needsTexImage = true;
            }
            if ((texHeight & 1) == 1) {
                texHeight++;
                needsTexImage = true;
            }
        }

        float wFactor;
        float hFactor;
        if (staticContent) {
            // Static pages sample the host's shared texture, so their factors are relative to the
            // host's front bounds rather than to a texture of their own.
            wFactor = ((float) viewWidth) / ((float) glHost.frontBounds.width());
            hFactor = ((float) pageHeight) / ((float) glHost.frontBounds.height());
        } else {
            // E.g. page width 600 in a 1024-wide texture gives 600/1024 ≈ 0.586, so u = 1 lands on
            // the bitmap's right edge instead of in the padding.
            wFactor = ((float) pageWidth) / ((float) texWidth);
            hFactor = ((float) pageHeight) / ((float) texHeight);
        }

        float[] tex;
        float[] tex2;
        if (horizontal) {
            // Horizontal layouts split the image into a top half (v 0 to 0.5) and a bottom half (v
            // 0.5 to 1); otherwise into left (u 0 to 0.5) and right (u 0.5 to 1). Each (u,v) pair
            // matches one strip vertex in the order draw lays them out.
            tex = new float[] {1, 0, 0, 0, 1, 0.5f, 0, 0.5f};
            tex2 = new float[] {1, 0.5f, 0, 0.5f, 1, 1, 0, 1};
        } else {
            tex = new float[] {0, 0, 0, 1, 0.5f, 0, 0.5f, 1};
            tex2 = new float[] {0.5f, 0, 0.5f, 1, 1, 0, 1, 1};
        }

        for (int i = 0; i < tex.length; i++) {
            if (i%2 == 0) {
                // Even entries are u and take the width factor; odd entries are v and take the
                // height factor.
                tex[i] *= wFactor;
                tex2[i] *= wFactor;
            } else {
                tex[i] *= hFactor;
                tex2[i] *= hFactor;
            }
        }
        FloatBuffer leftTexCoords = getLeftTexCoords();
        // The lock pairs with the one draw holds while pointing GL at this buffer, so a frame
        // never reads half-written coordinates. The position must go back to 0 because put
        // advances it, and the next eight-float put would otherwise overflow the buffer.
        synchronized (leftTexCoords) {
            leftTexCoords.put(tex);
            leftTexCoords.position(0);
        }
        FloatBuffer rightTexCoords = getRightTexCoords();
        synchronized (rightTexCoords) {
            rightTexCoords.put(tex2);
            rightTexCoords.position(0);
        }
    }

    /**
     * Scratch arrays of four (x,y,z) vertices per half, shared by every page; draw rewrites all
     * twelve entries of each before every use.
     */
    protected final static float[] leftVertices;
    protected final static float[] rightVertices;

    static {
        leftVertices = new float[12];
        rightVertices = new float[12];
    }

    /**
     * RGBA for four vertices per half. Alphas at indices 3, 7, 11 and 15 keep the 1 set below,
     * because draw only changes the RGB entries.
     */
    protected final static float[] leftColors;
    protected final static float[] rightColors;
    private static final FloatBuffer leftColorBuffer;
    private static final FloatBuffer rightColorBuffer;
    /**
     * Shared by every page that is not static content, so they hold the coordinates of whichever
     * page last ran updateTexCoords.
     */
    protected static final FloatBuffer leftTexCoords;
    protected static final FloatBuffer rightTexCoords;

    protected static final FloatBuffer leftVertexBuffer;
    protected static final FloatBuffer rightVertexBuffer;

    /**
     * Fraction of a flip's duration by which startFlip delays a page after its flippable
     * neighbour.
     */
    public static float flipDurationScale;

    static {
        leftColors = new float[16];
        rightColors = new float[16];
        for (int i = 0; i < leftColors.length; i++) {
            rightColors[i] = 1f;
            leftColors[i] = 1f;
        }

        // The GL10 pointer calls read direct, native-order buffers. Each float takes 4 bytes, so
        // 16 colour floats need 64 bytes and four (u,v) pairs need 4*2*4.
        ByteBuffer bb = ByteBuffer.allocateDirect(leftColors.length * 4);
        bb.order(ByteOrder.nativeOrder());
        leftColorBuffer = bb.asFloatBuffer();

        bb = ByteBuffer.allocateDirect(leftColors.length * 4);
        bb.order(ByteOrder.nativeOrder());
        rightColorBuffer = bb.asFloatBuffer();

        bb = ByteBuffer.allocateDirect(4 * 2 * 4);
        bb.order(ByteOrder.nativeOrder());
        leftTexCoords = bb.asFloatBuffer();

        bb = ByteBuffer.allocateDirect(4 * 2 * 4);
        bb.order(ByteOrder.nativeOrder());
        rightTexCoords = bb.asFloatBuffer();

        bb = ByteBuffer.allocateDirect(leftVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        leftVertexBuffer = bb.asFloatBuffer();

        bb = ByteBuffer.allocateDirect(rightVertices.length * 4);
        bb.order(ByteOrder.nativeOrder());
        rightVertexBuffer = bb.asFloatBuffer();

        // E.g. 0.1 of a 375 ms flip staggers neighbouring pages by 37 ms; 0.2 of a 300 ms flip
        // gives 60 ms.
        if (FlipboardApplication.sInstance.shouldRotate()) {
            flipDurationScale = 0.1f;
        } else {
            flipDurationScale = 0.2f;
        }
    }

    /**
     * Clamps to [0, π], so setAngle(4) stores π. A render is requested and the next page is
     * notified only when the stored value changes, since the next page's first half folds with
     * this angle. updateCount and lastUpdateTime advance on every call.
     */
    public void setAngle(float angle) {
        updateCount++;
        angle = Math.min((float) Math.PI, Math.max(0, angle));
        boolean changed = this.angle != angle;
        this.angle = angle;
        if (changed) {
            glHost.getView().requestRender();
            FlipPage next = getNext();
            if (next != null) {
                next.onAngleChanged(angle);
            }
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Hook called on the next page with the clamped angle; empty here.
     */
    protected void onAngleChanged(float angle) {

    }

    private long lastUpdateTime;

    public final float getAngle() {
        return angle;
    }

    /**
     * With no previous page it returns 0, which draw turns into a fold of π, leaving the first
     * half flat.
     */
    private float getNeighborAngle() {
        FlipPage prev = getPrevious();
        return prev != null ? prev.angle : 0;
    }

    /**
     * Builds both halves' geometry and shading from this page's angle and the previous page's,
     * then draws each half as a four-vertex triangle strip about the spine, shifted by the page's
     * offset.
     */
    public void draw(GL10 gl) {
        if (leftVertices == null) {
            log.warn("SinglePage got told to draw before it was ready");
            return;
        }
        drawCount++;
        gl.glPushMatrix();
        // Y is negated because offsetY grows downward while GL's y grows upward.
        gl.glTranslatef(offsetX, -offsetY, 0);

        // Static content binds the host's first shared texture; a page with no texture yet is
        // drawn untextured, showing only its vertex colours.
        if (staticContent) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, glHost.getTextureIds()[0]);
        } else if (textureId[0] != 0) {
            gl.glEnable(GL10.GL_TEXTURE_2D);
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
        } else {
            gl.glDisable(GL10.GL_TEXTURE_2D);
        }

        float maxAngle = (float) Math.PI;
        // The first half folds by π minus the previous page's angle, the second by π minus this
        // page's angle.
        float neighborAngle = maxAngle - getNeighborAngle();
        maxAngle -= angle;

        float dim = horizontal ? pageHeight / 2f : pageWidth / 2f;

        // Each outer edge swings on a circle of radius dim about the spine: depth is the sine and
        // in-plane offset the cosine of the fold. E.g. in a vertical layout, angle π gives a fold
        // of 0 and the second half lies flat at x = +dim; at π/2 it stands upright at depth dim;
        // at 0 it lies at x = -dim over the first half.
        float leftEdgeDepth = FloatMath.sin(neighborAngle)* dim;
        float leftEdgeOffset = -FloatMath.cos(neighborAngle)* dim;
        float rightEdgeDepth = FloatMath.sin(maxAngle)* dim;
        float rightEdgeOffset = dim * FloatMath.cos(maxAngle);
        if (horizontal) {
            // The spine is the x axis. The first half runs up to y = leftEdgeOffset and the second
            // down to y = -rightEdgeOffset, both across the full width. Vertices 0 and 1 of the
            // first half and 2 and 3 of the second form the outer edges.
            rightVertices[5] = leftVertices[11] = leftVertices[10] = leftVertices[8] = leftVertices[7] = rightVertices[4] = rightVertices[2] = rightVertices[1] = 0f;
            float halfWidth = pageWidth / 2f;
            rightVertices[6] = rightVertices[0] = leftVertices[0] = leftVertices[6] = halfWidth;
            rightVertices[3] = rightVertices[9] = leftVertices[3] = leftVertices[9] = -halfWidth;
            leftVertices[1] = leftVertices[4] = leftEdgeOffset;
            leftVertices[2] = leftVertices[5] = leftEdgeDepth;
            rightVertices[8] = rightVertices[11] = rightEdgeDepth;
            rightVertices[7] = rightVertices[10] = -rightEdgeOffset;

        } else {
            // The spine is the y axis. The first half's outer edge is at x = -leftEdgeOffset (-dim
            // when flat) and the second's is at x = rightEdgeOffset (+dim when flat).
            rightVertices[5] = leftVertices[11] = leftVertices[9] = leftVertices[8] = leftVertices[6] = rightVertices[3] = rightVertices[2] = rightVertices[0] = 0f;
            float halfHeight = pageHeight / 2f;
            rightVertices[7] = rightVertices[1] = leftVertices[1] = leftVertices[7] = halfHeight;
            rightVertices[4] = rightVertices[10] = leftVertices[4] = leftVertices[10] = -halfHeight;
            leftVertices[5] = leftVertices[2] = leftEdgeDepth;
            leftVertices[3] = leftVertices[0] = -leftEdgeOffset;
            rightVertices[11] = rightVertices[8] = rightEdgeDepth;
            rightVertices[6] = rightVertices[9] = rightEdgeOffset;
        }

        // Positions are reset after each put so the next frame's twelve-float put fits and GL
        // reads from the start.
        leftVertexBuffer.put(leftVertices);
        leftVertexBuffer.position(0);

        rightVertexBuffer.put(rightVertices);
        rightVertexBuffer.position(0);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);

        gl.glFrontFace(GL10.GL_CCW);

        float leftShade = 1f;
        float rightSpineShade = 1f;
        // Once this page has turned past vertical (angle below π/2), its first half darkens toward
        // 0.4, e.g. 1 - cos(0)·0.6 = 0.4 at angle 0. Otherwise the second half's spine edge gets a
        // slight darkening, reaching 7.5% at π/2.
        if (angle < (float) Math.PI / 2f) {
            leftShade = 1f - FloatMath.cos(angle) * 0.6f;
        } else {
            rightSpineShade = 1f - FloatMath.sin(angle) * 0.075f;
        }

        float rightShade = 1f;
        float leftSpineShade = 1f;
        float previousAngle = getNeighborAngle();
        // Same rule mirrored for the previous page: above π/2 it darkens this page's second half,
        // to 0.4 at π; otherwise this page's first half gets the slight spine darkening.
        if (previousAngle > (float) Math.PI / 2f) {
            rightShade = 1f + FloatMath.cos(previousAngle) * 0.6f;
        } else {
            leftSpineShade = 1f - FloatMath.sin(previousAngle) * 0.075f;
        }

        // Outer-edge vertices 0 and 1 take the half's shade, spine vertices 2 and 3 multiply in
        // the spine shade, and GL interpolates between them.
        leftColors[0] = leftColors[1] = leftColors[2] = leftColors[4] = leftColors[5] = leftColors[6] = leftShade;
        leftColors[8] = leftColors[9] = leftColors[10] = leftColors[12] = leftColors[13] = leftColors[14] = leftShade * leftSpineShade;

        leftColorBuffer.put(leftColors);
        leftColorBuffer.position(0);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, leftColorBuffer);

        // Held across the pointer setup and the draw so updateTexCoords cannot rewrite the
        // coordinates mid-draw.
        synchronized (getLeftTexCoords()) {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, leftVertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, getLeftTexCoords());
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, leftVertices.length / 3);
        }

        // On the second half the spine vertices are 0 and 1 and the outer edge is 2 and 3, the
        // reverse of the first half.
        rightColors[0] = rightColors[1] = rightColors[2] = rightColors[4] = rightColors[5] = rightColors[6] = rightSpineShade * rightShade;
        rightColors[8] = rightColors[9] = rightColors[10] = rightColors[12] = rightColors[13] = rightColors[14] = rightShade;

        rightColorBuffer.put(rightColors);
        rightColorBuffer.position(0);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, rightColorBuffer);

        synchronized (getRightTexCoords()) {
            gl.glVertexPointer(3, GL10.GL_FLOAT, 0, rightVertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, getRightTexCoords());
            gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, rightVertices.length / 3);
        }

        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glPopMatrix();
    }

    /**
     * Static pages read TitledPage's shared coordinates, which updateTexCoords then also writes,
     * instead of this class's.
     */
    FloatBuffer getLeftTexCoords() {
        if (staticContent) {
            return TitledPage.texCoordsLeft;
        } else {
            return leftTexCoords;
        }
    }

    FloatBuffer getRightTexCoords() {
        if (staticContent) {
            return TitledPage.texCoordsRight;
        } else {
            return rightTexCoords;
        }
    }

    /**
     * Uploads the pending snapshot into a GL texture, reusing a cached host texture or this page's
     * existing one where possible, then returns the snapshot to BitmapPool.
     */
    public final void loadTexture(GL10 gl) {
        // Cleared only when the bitmap went into a texture handed out by glHost.takeCachedBitmap
        boolean needsDrawWorkaround = true;
        long start = System.currentTimeMillis();
        // Recomputed first so texWidth, texHeight and needsTexImage match the current layout
        // before the texture is sized.
        updateTexCoords();
        glHost.lock("load gl texture");
        try {
            if (bitmap != null) {
                if (texHeight != 0 && texWidth != 0) {
                    boolean allocated = true;
                    int id;
                    // Only a page with no texture yet asks the host for a cached texture of
                    // exactly this size; a non-zero id means one was handed over.
                    if (textureId[0] == 0 && (id = glHost.takeCachedBitmap(texWidth, texHeight)) != 0) {
                        textureId[0] = id;
                    } else {
                        allocated = false;
                    }
                    if (needsTexImage) {
                        // For a new texture, allocate the full padded size with no data so the
                        // smaller bitmap can be copied into its top-left corner below.
                        if (textureId[0] == 0) {
                            gl.glGenTextures(1, textureId, 0);
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                            gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, texWidth, texHeight, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, null);
                        } else {
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                        }
                        GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap.bitmap);
                    } else {
                        // Texture and bitmap sizes match here, so a new texture takes the bitmap
                        // whole and an existing one is overwritten in place.
                        if (textureId[0] == 0) {
                            gl.glGenTextures(1, textureId, 0);
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap.bitmap, 0);
                        } else {
                            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId[0]);
                            GLUtils.texSubImage2D(GL10.GL_TEXTURE_2D, 0, 0, 0, bitmap.bitmap);
                        }
                    }
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                    gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                    // Clearing the field makes hasBitmap false and keeps releaseBitmap from
                    // recycling the same snapshot again.
                    BitmapPool.instance.recycleScreenshot(bitmap);
                    bitmap = null;
                    needsDrawWorkaround = !allocated;
                } else {
                    log.warn("Size is 0 for page %s while trying to load a bitmap", index);
                    // A zero size returns immediately and skips the draw below; the finally block
                    // still releases the host lock.
                    return;
                }
            }

        } finally {
            glHost.unlock();
        }

        // Runs when no bitmap was pending or the texture did not come from the host cache. The
        // page is drawn once, shifted two view widths sideways from its normal place.
        if (needsDrawWorkaround) {
            gl.glPushMatrix();
            gl.glTranslatef(viewWidth * 2, 0, 0);
            draw(gl);
            gl.glPopMatrix();
            long end = System.currentTimeMillis();
            String message = "creating texture took " + (end - start);
        }
    }

    /**
     * True only when this page and the previous one both rest at either end of their range (at or
     * below 0.001, or at or above the upper threshold) and this page has a texture.
     */
    final boolean isVisible() {
        float neighborAngle = getNeighborAngle();
        return ((angle >= 3.1405927410125734 || angle <= 0.001) && (neighborAngle >= 3.1405927410125734 || neighborAngle <= 0.001)) && textureId[0] != 0;
    }

    protected int[] textureId = new int[1];
    public int drawCount = 0;
    public int updateCount = 0;

    /**
     * Time elapsed since animStartTime as a fraction of animDuration, clamped to [0.001, 1]. E.g.
     * 150 ms into a 300 ms flip gives 0.5, and a start still in the future because of staggering
     * gives 0.001.
     */
    public final float getFlipProgress() {
        return CommonUtil.clamp((System.currentTimeMillis() - animStartTime) / animDuration, 0.001f, 1.0f);
    }

    /**
     * Forgets the texture name so hasTexture is false and the next loadTexture generates or takes
     * a new one. It also drops any pending snapshot and marks a new bitmap as pending.
     */
    void invalidateTexture(GL10 gl) {
        textureId[0] = 0;
        releaseBitmap();
        needsRedraw = false;
        bitmapPending = true;
    }

    int lastIndex = -1;

    protected PageSnapshot bitmap;
    public boolean needsRedraw;
    public boolean bitmapPending = true;
    public boolean bitmapDirty = true;

    final void releaseBitmap() {
        // The host lock guards this field against setBitmap and loadTexture, which take the same
        // lock.
        glHost.lock("release bitmap");
        try {
            if (bitmap != null) {
                BitmapPool.instance.recycleScreenshot(bitmap);
                bitmap = null;
            }
        } finally {
            glHost.unlock();
        }
    }

    /**
     * When set, draw and updateTexCoords use the host's shared texture and bounds instead of this
     * page's own.
     */
    public boolean staticContent = false;

    /**
     * Takes ownership of the snapshot. The page keeps it until loadTexture or releaseBitmap
     * returns it to BitmapPool; if the host has bitmaps disabled, it goes back at once. A null
     * argument changes nothing.
     */
    public final void setBitmap(PageSnapshot bm) {
        glHost.lock("setBitmap");
        try {
            if (bm != null) {
                bitmapPending = false;
                bitmapDirty = false;
                if (!glHost.bitmapsDisabled) {
                    // A snapshot that was never uploaded goes back to the pool before it is
                    // replaced.
                    if (bitmap != null) {
                        BitmapPool.instance.recycleScreenshot(bitmap);
                    }
                    bitmap = bm;
                    glHost.getView().requestRender();
                } else {
                    BitmapPool.instance.recycleScreenshot(bm);
                }
            }
        } finally {
            glHost.unlock();
        }
    }

    protected long animStartTime;
    protected float animDuration;
    /**
     * Signed per-step change chosen by startFlip: positive heads toward π, negative toward 0.
     */
    private float animStep;
    private float fromAngle;
    private float toAngle;

    /**
     * True when startFlip asked the renderer for a flip, false when the page is heading the other
     * way.
     */
    boolean turning;

    /**
     * Animated flip with renderer notification: 375 ms when shouldRotate holds, 300 ms otherwise,
     * staggered after the neighbour by flipDurationScale.
     */
    public final void startFlip(PageDirection direction, float velocity) {
        startFlip(direction, true, velocity, FlipboardApplication.sInstance.shouldRotate() ? 375 : 300, true);
    }

    public final void startFlip(PageDirection direction, boolean startAnim, float velocity, int animDuration, boolean etOtherSide) {
        this.animDuration = animDuration;
        this.direction = direction;
        // Slow releases get a minimum step whose sign depends on the page's half: above π/2 it
        // heads to π, otherwise to 0. Faster velocities keep their sign but are capped at 0.1 in
        // magnitude, e.g. 0.5 becomes 0.1 and -0.3 becomes -0.1.
        if (Math.abs(velocity) < 0.006f) {
            if (angle > (float) Math.PI / 2) {
                animStep = 0.006f;
            } else {
                animStep = -0.006f;
            }
        } else if (velocity > 0) {
            animStep = Math.min(velocity, 0.1f);
        } else {
            animStep = Math.max(velocity, -0.1f);
        }
        if (startAnim) {
            // A flip is requested only when the step moves the way the direction asks, toward 0
            // for NEXT and toward π for PREVIOUS; otherwise turning is false and the renderer gets
            // no request.
            if (this.direction == PageDirection.NEXT) {
                if (animStep < 0) {
                    renderer.onFlipRequested(PageDirection.NEXT);
                    turning = true;
                } else {
                    turning = false;
                }
            } else {
                if (animStep > 0) {
                    renderer.onFlipRequested(PageDirection.PREVIOUS);
                    turning = true;
                } else {
                    turning = false;
                }
            }
            renderer.setAutoFlipping(turning);
        }

        // GLHost animates from toAngle to fromAngle, so toAngle is the current angle.
        if (animStep > 0) {
            fromAngle = (float) Math.PI;
        } else {
            fromAngle = 0;
        }

        toAngle = angle;

        animStartTime = System.currentTimeMillis();
        FlipPage neighbor;
        // The neighbour checked is the previous page when going NEXT and the next page when going
        // PREVIOUS.
        if (this.direction == PageDirection.NEXT) {
            neighbor = getPrevious();
        } else {
            neighbor = getNext();
        }
        if (neighbor != null && neighbor.flippable) {
            if (etOtherSide) {
                // E.g. if the neighbour started at 1000 ms with scale 0.1 and duration 375, this
                // page starts no earlier than 1037 ms, and never in the past.
                animStartTime = Math.max(System.currentTimeMillis(), neighbor.animStartTime + (int) (flipDurationScale * animDuration));
            } else {
                animStartTime = Math.max(System.currentTimeMillis(), neighbor.animStartTime);
            }
        }
    }

    public final float getFromAngle() {
        return fromAngle;
    }

    public final float getToAngle() {
        return toAngle;
    }

    public FlipPage getNext() {
        return glHost.getPage(index + 1);
    }

    public FlipPage getPrevious() {
        return glHost.getPage(index - 1);
    }

    /**
     * Volatile, so a value written on one thread is seen by readers on another.
     */
    private volatile boolean animating;

    public final boolean isAnimating() {
        return animating;
    }

    public final void setAnimating(boolean animating) {
        this.animating = animating;
    }

    /**
     * Writes angle directly, so unlike setAngle it requests no render, skips the next page's hook
     * and leaves updateCount unchanged.
     */
    void cancel() {
        angle = (float) Math.PI;
    }

    public final float getWidth() {
        return pageWidth;
    }

    public final float getHeight() {
        return pageHeight;
    }
}
