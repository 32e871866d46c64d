/*
 * Draws a circular progress indicator for FLBusyView: an outlined circle plus a filled pie wedge
 * that grows clockwise from the top as the drawable's level rises from 0 to 10000. The wedge
 * starts from a random minimum fraction, so some fill shows even at level zero.
 */
package flipboard.gui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;

import flipboard.app.ColorRes;

final class BusyIndicatorDrawable extends ShapeDrawable {
    final FLBusyView view;
    private Paint strokePaint;
    private Paint fillPaint;
    private RectF bounds;
    private float startFraction;

    public BusyIndicatorDrawable(FLBusyView view) {
        this.view = view;
        int color = view.getContext().getResources().getColor(ColorRes.busy_indicator);
        // Paint flag 1 is ANTI_ALIAS_FLAG, used for both the outline and the wedge.
        this.strokePaint = new Paint(1);
        this.strokePaint.setColor(color);
        this.strokePaint.setStrokeWidth(4f);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint(1);
        this.fillPaint.setColor(color);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.bounds = new RectF();
        // A random value in [0.03, 0.12), so at level 0 the wedge covers 3 to 12 percent of the
        // circle.
        this.startFraction = (float) (Math.random() * 0.09 + 0.03);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect bounds = canvas.getClipBounds();
        // The 4 subtracted from the shorter side matches the stroke width; a centred stroke
        // reaches 2 px on each side of the path, so the outline stays inside the clip.
        float circleDiameter = ((float) Math.min(bounds.width(), bounds.height())) - 4f;
        this.bounds.top = bounds.height() / 2.0f - circleDiameter / 2.0f;
        this.bounds.left = bounds.width() / 2.0f - circleDiameter / 2.0f;
        this.bounds.bottom = this.bounds.top + circleDiameter;
        this.bounds.right = this.bounds.left + circleDiameter;
        canvas.drawOval(this.bounds, this.strokePaint);
        // Sweep = (start + level/10000 × (1 − start)) × 360; for example start 0.1 and level 5000
        // give (0.1 + 0.5 × 0.9) × 360 = 198°. The −90° start angle is twelve o'clock, and
        // useCenter true makes a pie wedge.
        canvas.drawArc(this.bounds, -90.0f, (this.startFraction + (((float) this.getLevel()) / 10000.0f) * (1.0f - this.startFraction)) * 360.0f, true, this.fillPaint);
    }
}
