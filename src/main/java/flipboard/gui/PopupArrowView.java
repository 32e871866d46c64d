/*
 * Draws a filled triangle that spans its measured bounds and serves as a popover's arrow. The
 * container sets rotation and color before each layout. When rotation is nonzero, the canvas is
 * rotated about the view's center.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

final class PopupArrowView extends View {
    Paint paint;
    int rotation;
    final PopoverWindow owner;

    PopupArrowView(PopoverWindow owner, Context context) {
        super(context);
        paint = new Paint();
        this.owner = owner;
    }

    public final void setArrowColor(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        int left = 0;
        int top = 0;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        boolean rotate = rotation != 0;
        // save and restore happen only when rotating, so they always come in pairs; at 180 degrees
        // the triangle points down.
        if (rotate) {
            canvas.save();
            canvas.rotate(rotation, left + width / 2.0f, top + height / 2.0f);
        }

        Path path = new Path();
        // The base runs along the bottom edge and the apex sits at the top center, so with zero
        // rotation the arrow points up.
        path.moveTo(left, top + height);
        path.lineTo(left + width, top + height);
        path.lineTo(left + width/2, top);
        path.close();

        canvas.drawPath(path, paint);
        if (rotate) {
            canvas.restore();
        }
    }
}
