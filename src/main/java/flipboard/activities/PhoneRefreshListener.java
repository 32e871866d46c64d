/*
 * Opens the phone drawer's search bar when this callback runs.
 */
package flipboard.activities;

import flipboard.gui.SimpleCallback;

final class PhoneRefreshListener implements SimpleCallback {

    final ContentDrawerPhoneActivity activity;

    PhoneRefreshListener(ContentDrawerPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void execute() {
        activity.showSearchBar();
    }

}
