/*
 * Handles the response to the contributor invitation that ShareResultHandler sends for a public
 * magazine. When the response carries a non-empty result link it opens SharePromoteActivity in its
 * share-magazine mode with the target, item count and link; errors and a missing or empty link are
 * ignored silently.
 */
package flipboard.util;

import android.os.Bundle;

import flipboard.activities.SharePromoteActivity;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;

public final class MagazineShareCallback implements ResultCallback {
    final ShareResultHandler shareHandler;
    final String magazineTarget;
    /**
     * Item count read from the share response, passed unchanged to the promote screen.
     */
    final int numItems;

    public MagazineShareCallback(ShareResultHandler shareHandler, String magazineTarget, int numItems) {
        this.shareHandler = shareHandler;
        this.magazineTarget = magazineTarget;
        this.numItems = numItems;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        String referenceLink = jsonObject.getString("result");
        if (referenceLink != null && referenceLink.length() > 0) {
            final Bundle b = new Bundle();
            b.putString("flipboard.extra.magazine.target", magazineTarget);
            b.putInt("flipboard.extra.magazine.num.items", numItems);
            b.putString("flipboard.extra.reference.link", referenceLink);
            b.putBoolean("flipboard.extra.show.share.magazine", true);
            FlipboardManager.instance.launchActivity(SharePromoteActivity.class, b);
        }
    }

    @Override
    public final void onError(String s) {
    }
}
