/*
 * Runnable posted to the UI thread by ShareResultHandler when a first flip should be acknowledged:
 * it shows a toast with the first-flip string and records a first-flip response usage event tagged
 * with the shared item's id.
 */
package flipboard.util;

import android.content.Context;

import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.model.DialogStyle;
import flipboard.model.FlipResponseType;
import flipboard.model.ResponseDisplayStyle;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;

final class FirstFlipNotifier implements Runnable {
    final ShareResultHandler shareHandler;

    FirstFlipNotifier(final ShareResultHandler shareHandler) {
        this.shareHandler = shareHandler;
    }

    public final void run() {
        // The application instance serves as the context, so no activity reference is needed to
        // build the toast.
        Context c = FlipboardApplication.sInstance;
        String message = c.getResources().getString(StringIds.nux_first_flip);
        new ToastMessage(c, message).show();

        UsageEvent event = new UsageEvent(UsageAction.flip_response_dialog, DialogStyle.alert);
        event.setEnumAttribute(UsageKey.type, FlipResponseType.first_flip);
        event.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.display);
        event.setEnumAttribute(UsageKey.item_id, shareHandler.itemId);
        event.submitAsync();
    }
}
