/*
 * On the dialog's attach callback, opens the place where the update can be obtained, then sends an
 * "update clicked" usage event.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.io.UsageEvent;

final class UpdateDialogListener extends DialogListenerDelegate {
    private final FlipboardManager service;
    private final Activity activity;

    UpdateDialogListener(FlipboardManager service, Activity activity) {
        this.service = service;
        this.activity = activity;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        super.onAttach(dialog);
        String url = FlipboardManager.instance.getConfig().clientId;
        // The address used is the config's clientId. When it is null nothing is opened, but the
        // event is still sent.
        if (url != null) {
            // When isBarnesDevice is set, a custom shop action with a product id extra is started
            // instead of a VIEW intent on the address.
            if (FlipboardManager.isBarnesDevice) {
                Intent intent = new Intent();
                intent.setAction("com.bn.sdk.shop.details");
                intent.putExtra("product_details_ean", "YOUR_SHOP_PRODUCT_EAN");
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        }
        UsageEvent event = new UsageEvent("user-notification");
        event.putData("reason", "update clicked");
        event.send();
    }
}
