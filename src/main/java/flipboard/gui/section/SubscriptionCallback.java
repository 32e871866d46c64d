/*
 * After a successful request, it shows the show-contributors menu item only if the franchise has
 * at least one contributor; a null or empty list hides it.
 */
package flipboard.gui.section;

import flipboard.app.Ids;
import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;
import flipboard.service.Section;

final class SubscriptionCallback implements ResultCallback {
    final Section franchise;
    final SectionPageLayout page;

    SubscriptionCallback(SectionPageLayout page, Section franchise) {
        this.page = page;
        this.franchise = franchise;
    }

    @Override
    public final void onSuccess(JsonObject result) {
        this.page.actionMenu.findItem(Ids.menu_show_contributors).setVisible(this.franchise.contributors != null && !this.franchise.contributors.isEmpty());
    }

    @Override
    public final void onError(String error) {
        // The menu item keeps its state when the request fails.
    }
}
