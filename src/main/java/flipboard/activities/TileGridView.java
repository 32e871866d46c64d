/*
 * Debug preview of one page layout. It sizes itself to the screen's aspect ratio in portrait or
 * landscape form. It then draws each layout block as a colored, numbered tile on a gray
 * background, with block values scaled by the view's size.
 */
package flipboard.activities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import flipboard.model.PageEdges;
import flipboard.model.PageLayout;
import flipboard.util.AndroidUtil;

final class TileGridView extends View {

    final DebugLayoutActivity activity;

    Paint paint = new Paint();
    private final PageLayout feedItem;
    private final boolean portrait;

    public TileGridView(DebugLayoutActivity activity, Context context, PageLayout feedItem, boolean portrait) {
        super(context);
        this.activity = activity;
        this.feedItem = feedItem;
        this.portrait = portrait;
        // Text size is 32 dp in pixels, for example 64 px at density 2.
        paint.setTextSize(32 * getResources().getDisplayMetrics().density);
        paint.setTypeface(activity.service.boldTypeface);
        AndroidUtil.applyTextPaintFlags(paint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h;

        int screenWidth = AndroidUtil.getScreenWidth();
        int screenHeight = AndroidUtil.getScreenHeight();
        // Longer screen side over shorter, so 1080x1920 gives about 1.778 in either rotation.
        float aspectRatio = (float) Math.max(screenWidth, screenHeight) / (float) Math.min(screenWidth, screenHeight);
        if (portrait) {
            // Portrait is taller than wide: w 300 gives h 533, while landscape gives 300 / 1.778 =
            // 168.
            h = (int) (aspectRatio * w);
        } else {
            h = (int) (w / aspectRatio);
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();

        paint.setColor(Color.GRAY);
        canvas.drawRect(0, 0, width, height, paint);

        int seq = 0;

        for (PageEdges block : feedItem.getBlocks(portrait)) {
            // x comes from getLeft and y from getRight, and getTop and getBottom, scaled by width
            // and height, are added to them for the far edges.
            float x = width * block.getLeft(portrait);
            float y = height * block.getRight(portrait);
            float right = x + width * block.getTop(portrait);
            float bottom = y + height * block.getBottom(portrait);
            // shade steps every three tiles while the hue cycles red, green, blue
            int intensity = ((seq / 3) * 60) % 128;
            int color;
            // For example, seq 4 gives intensity 60 and green 188, seq 6 gives 120 and red 248,
            // and seq 9 gives 180 % 128 = 52 and red 180.
            switch (seq % 3) {
                case 0:
                    color = Color.rgb(128 + intensity, 0, 0);
                    break;
                case 1:
                    color = Color.rgb(0, 128 + intensity, 0);
                    break;
                default:
                    color = Color.rgb(0, 0, 128 + intensity);
                    break;
            }
            paint.setColor(color);
            canvas.drawRect(x + 2, y + 2, right - 2, bottom - 2, paint);
            paint.setColor(Color.WHITE);
            String number = String.valueOf(seq + 1);
            // The number is centered by half its measured width, and its baseline sits half the
            // text size below the tile center.
            canvas.drawText(number, x + (right - x) / 2 - paint.measureText(number) / 2, y + (bottom - y) / 2 + paint.getTextSize() / 2, paint);
            seq++;
        }
        super.onDraw(canvas);
    }
}
