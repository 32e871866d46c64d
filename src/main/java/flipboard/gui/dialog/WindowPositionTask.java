/*
 * Runs on the UI thread to show a PositionedDialog and then move its window.
 */
package flipboard.gui.dialog;

import android.content.Context;
import android.view.WindowManager;

final class WindowPositionTask implements Runnable {
    final PositionedDialog dialog;

    WindowPositionTask(PositionedDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        try {
            this.dialog.superShow(); //Show first, then adjust the window position
            WindowManager.LayoutParams lp = this.dialog.getWindow().getAttributes();
            // An unset Y lifts the window by a quarter of the display height. On a 1280-pixel-tall
            // display, lp.y becomes -320.
            if (this.dialog.positionY == -1)
                lp.y = -((WindowManager)this.dialog.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() / 4;
            if (this.dialog.positionX != -1) lp.x = this.dialog.positionX;
            if (this.dialog.gravity != -1) lp.gravity = this.dialog.gravity;
            this.dialog.getWindow().setAttributes(lp);
        } catch (IllegalStateException e) {
        } catch (WindowManager.BadTokenException e) {
        }
        // lastShownTime is set even when showing fails with one of the caught exceptions, such as
        // a bad window token.
        this.dialog.lastShownTime = System.currentTimeMillis();
    }
}
