/*
 * Touch listener that turns FLEditText's end drawable into a clear button: a press inside the icon
 * highlights it, and a release inside it empties the text.
 */
package flipboard.gui;

import android.view.MotionEvent;
import android.view.View;

final class ClearTextOnTouchListener implements View.OnTouchListener {
    final FLEditText editText;

    ClearTextOnTouchListener(FLEditText editText) {
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable; with none present the touch
        // is ignored.
        if (this.editText.getCompoundDrawables()[2] != null) {
            // Hit box: x beyond width − paddingRight − icon width, and y inside the icon height
            // plus iconPadding, centred vertically; for example height 48, icon 24 and padding 8
            // give 8 < y < 40.
            boolean inClearIcon = event.getX() > ((float) (this.editText.getWidth() - this.editText.getPaddingRight() - this.editText.endIcon.getIntrinsicWidth())) && event.getY() > ((float) ((this.editText.getHeight() - this.editText.endIcon.getIntrinsicHeight() - this.editText.iconPadding) / 2)) && event.getY() < ((float) ((this.editText.getHeight() + this.editText.endIcon.getIntrinsicHeight() + this.editText.iconPadding) / 2));
            // An up or cancel event anywhere clears the highlight, even when the finger has left
            // the icon.
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.editText.setIconActive(false);
            }
            if (inClearIcon) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.editText.setIconActive(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    this.editText.setText("");
                }
            }

        }

        // Returning false lets the EditText go on handling the event itself.
        return false;
    }
}
