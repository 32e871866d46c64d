package flipboard.gui.item;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.util.Logger2;

final class SourceMagazineCallback implements ResultCallback {
    final FlipmagDetailViewTablet tablet;
    final String url;

    SourceMagazineCallback(FlipmagDetailViewTablet flipmagDetailViewTablet, String str) {
        this.tablet = flipmagDetailViewTablet;
        this.url = str;
    }

    @Override
    public final void onSuccess(JsonObject jsonObject) {
        Logger2 logger = FlipmagDetailViewTablet.LOG;
        Object[] objArr = new Object[2];
        objArr[0] = jsonObject;
        objArr[1] = this.url;
        if (jsonObject.getBoolean("success") && jsonObject.containsKey("sourceMagazineURL") && jsonObject.getString("sourceMagazineURL") != null) {
            synchronized (this.tablet.linkMap) {
                this.tablet.linkMap.put(this.url, jsonObject.getString("sourceMagazineURL"));
            }
        }
    }

    @Override
    public final void onError(String str) {
        Logger2 logger = FlipmagDetailViewTablet.LOG;
        Object[] objArr = new Object[2];
        objArr[0] = str;
        objArr[1] = this.url;
    }
}
