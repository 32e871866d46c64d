/*
 * Toast with a custom view that holds an optional icon and message. Static helpers post info,
 * error or plain notice runnables to the UI thread for an activity, and do nothing when the
 * activity is null. Passing 0 or null hides the icon or the message. show makes the container
 * visible, and hide hides it and clears both.
 */
package flipboard.gui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import flipboard.activities.FlipboardActivity;
import flipboard.app.Drawables;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.service.FlipboardManager;

public final class ToastMessage extends Toast {

    private final ViewGroup container;
    private final ImageView iconView;
    private final TextView messageView;

    public ToastMessage(Context context, String initialText) {
        super(context);

        // The layout is inflated into a FrameLayout that becomes the toast's view, and the icon
        // and text views are looked up inside it.
        container = new FrameLayout(context);
        View.inflate(context, LayoutRes.toast_message, container);
        setView(container);

        iconView = (ImageView) container.findViewById(Ids.toast_icon);
        messageView = (TextView) container.findViewById(Ids.toast_text);

        // Starts with no icon; a null initial text hides the message view.
        setIconResource(0);
        setText(initialText);

        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    }

    public ToastMessage(Context context) {
        this(context, null);
    }

    // Simple static message poster
    public static void showMessage(FlipboardActivity activity, String message) {
        if (activity != null) {
            FlipboardManager.instance.postToUiThread(new ShowMessageRunnable(activity, message));
        }
    }

    public static void showAlert(FlipboardActivity activity, String message) {
        if (activity != null) {
            FlipboardManager.instance.postToUiThread(new ShowAlertRunnable(activity, message));
        }
    }

    public static void showNotice(FlipboardActivity activity, String message) {
        if (activity != null) {
            FlipboardManager.instance.postToUiThread(new ShowNoticeRunnable(activity, message));
        }
    }

    @Override
    public final void setText(int id) {
        if (messageView != null) {
            // Resource id 0 hides the message instead of setting text.
            if (id != 0) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(id);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void setText(CharSequence text) {
        if (messageView != null) {
            if (text != null) {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(text);
            } else {
                messageView.setVisibility(View.GONE);
            }
        }
    }

    private void setIconResource(int resId) {
        if (iconView != null) {
            if (resId != 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(resId);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public final void showWithIcon(int resId, String message) {
        // The icon and text are set first, so the toast shows them.
        setIconResource(resId);
        setText(message);
        show();
    }

    public final void showInfo(String message) {
        // showInfo and showError differ only in the icon drawable.
        showWithIcon(Drawables.toast_info, message);
    }

    public final void showError(String message) {
        showWithIcon(Drawables.toast_error, message);
    }

    @Override
    public final void show() {
        super.show();
        // The container is made visible again because hide sets it to GONE.
        container.setVisibility(View.VISIBLE);
    }

    public final void hide() {
        container.setVisibility(View.GONE);
        setIconResource(0);
        setText(0);
    }
}
