/*
 * A dialog that shows one message, optionally with a close button, and whose window can be placed
 * by an offset and a gravity. show does not display it directly. It posts a WindowPositionTask to
 * the UI thread, and that task calls superShow, adjusts the window and records lastShownTime.
 */
package flipboard.gui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import flipboard.service.FlipboardManager;

public final class PositionedDialog extends Dialog {
    /**
     * Gives the task a way to reach Dialog.show, because show is overridden here to defer.
     */
    void superShow() { super.show(); }

    long lastShownTime;

    /**
     * A value of -1 means unset, and the task then keeps its default for that attribute.
     */
    protected int positionY = -1;
    protected int positionX = -1;
    protected int gravity = -1;
    private final ImageButton closeButton;

    public PositionedDialog(Activity activity, String message) {
        super(activity, flipboard.app.ThemeRes.dialog_theme);
        setContentView(flipboard.app.LayoutRes.positioned_dialog);
        ((TextView)findViewById(flipboard.app.Ids.message)).setText(message);
        closeButton = (ImageButton) findViewById(flipboard.app.Ids.close_button);
        setCancelable(true);
    }

    public PositionedDialog(Activity activity, int messageId) {
        this(activity, activity.getResources().getString(messageId));
    }

    public final void showCloseButton() {
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    public final void show() {
        FlipboardManager.instance.postToUiThread(new WindowPositionTask(this));
    }
}
