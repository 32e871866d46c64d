/*
 * Text segment that draws its own string, not a slice of the view's character buffer, at its x and
 * y with the view's paint.
 */
package flipboard.gui;

import android.graphics.Canvas;

import flipboard.util.StringUtil;

final
class FixedTextSegment extends TextSegment {
    final String text;
    final FLStaticTextView view2;

    FixedTextSegment(FLStaticTextView view, String text, float xVal, float yVal, float widthVal) {
        // The range 0 to text.length() indexes this segment's own string, not the view's chars.
        super(view, 0, text.length(), xVal, yVal, widthVal);
        view2 = view;
        this.text = text;
    }

    @Override
    final void draw(Canvas canvas) {
        canvas.drawText(this.text, this.x, this.y, view2.paint);
    }

    @Override
    final String getText() {
        return this.text;
    }

    @Override
    public final String toString() {
        return StringUtil.format("%f,%f,%s", x, y, text);
    }
}
