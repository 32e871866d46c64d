/*
 * One run of characters from a static text view's character buffer, start inclusive to end
 * exclusive, with its position, width and a hyphen flag. draw renders the run with the view's
 * paint. For right-to-left views it measures the width again and mirrors x against the view width.
 */
package flipboard.gui;

import android.graphics.Canvas;

import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

class TextSegment {
    boolean hasHyphen;
    final FLStaticTextView view;
    int start;
    int end;
    float x;
    float y;
    float width;

    TextSegment(FLStaticTextView view, int start, int end, float x, float y, float width) {
        this.view = view;
        this.start = start;
        this.end = end;
        this.x = x;
        this.y = y;
        this.width = width;
    }

    void draw(Canvas canvas) {
        // When the manager's device flag is set, the run is copied into a new String before
        // drawing, instead of being drawn straight from the char array.
        if(FlipboardManager.isEricssonDevice) {
            if(this.view.rtl) {
                this.width = this.view.paint.measureText(new String(this.view.chars, this.start, this.end - this.start));
                // Mirroring example: view width 300, run width 50 and x 10 put the run's left edge
                // at 240.
                canvas.drawText(new String(this.view.chars, this.start, this.end - this.start), this.view.getWidth() - this.width - this.x, this.y, this.view.paint);
            }

            else {
                canvas.drawText(new String(this.view.chars, this.start, this.end - this.start), this.x, this.y, this.view.paint);
            }
        }

        else if(this.view.rtl) {
            this.width = this.view.paint.measureText(new String(this.view.chars, this.start, this.end - this.start));
            canvas.drawText(this.view.chars, this.start, this.end - this.start, this.view.getWidth() - this.width - this.x, this.y, this.view.paint);
        }

        else {

            canvas.drawText(this.view.chars, this.start, this.end - this.start, this.x, this.y, this.view.paint);
        }

    }

    String getText() {
        return new String(this.view.chars, this.start, this.end - this.start);
    }

    public String toString() {
        // Hyphenated segments show a '#,' marker before the text.
        return StringUtil.format("%d-%d,%f,%f,%f,%s%s", start, end, x, this.y, this.width, hasHyphen?"#,":"", this.getText());
    }
}
