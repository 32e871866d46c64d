/*
 * Alert dialog whose whole window content is one view, set in onCreate. The view comes from
 * CustomAlertBuilder. show and dismiss catch and log any exception instead of passing it on, so
 * callers see no failure when the window cannot be shown or removed.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import flipboard.util.Logger;

public class CustomViewDialog extends AlertDialog {
    View view;

    /**
     * The byte argument is ignored; it only gives package code a route to the private constructor.
     */
    CustomViewDialog(Context context, int theme, View view, byte b) {
        this(context, theme, view);
    }

    public CustomViewDialog(Context context) {
        super(context);
    }

    private CustomViewDialog(Context context, int theme, View view) {
        super(context, theme);
        this.view = view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(1);
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(true);
        // clears FLAG_NOT_FOCUSABLE | FLAG_ALT_FOCUSABLE_IM
        getWindow().clearFlags(8 | 1 << 17);
    }

    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger.mainLogger.warn(e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.mainLogger.warn(e);
        }
    }
}
