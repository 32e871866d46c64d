/*
 * Handles a lookup for one link URL: when the response reports success and a non-null
 * sourceMagazineURL, that URL is stored under the link in the detail view's link map; any other
 * response or an error leaves the map unchanged.
 */
package flipboard.gui.item;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class SourceMagazineCallback implements ResultCallback {
    final FlipmagDetailViewTablet tablet;
    final String url;

    SourceMagazineCallback(FlipmagDetailViewTablet flipmagDetailViewTablet, String url) {
        this.tablet = flipmagDetailViewTablet;
        this.url = url;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        if (jsonObject.getBoolean("success") && jsonObject.containsKey("sourceMagazineURL") && jsonObject.getString("sourceMagazineURL") != null) {
            // The put is made under the map's own lock; a later result for the same link replaces
            // the earlier value.
            synchronized (this.tablet.linkMap) {
                this.tablet.linkMap.put(this.url, jsonObject.getString("sourceMagazineURL"));
            }
        }
    }

    @Override
    public final void onError(String error) {
    }
}
