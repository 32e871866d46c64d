package flipboard.service;

import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.model.Response;
import flipboard.util.Logger;
import flipboard.util.Observer;

final class AccountUpdateCallback extends FlapCallback {
    final Observer listener;
    final FlipboardManager service;

    AccountUpdateCallback(FlipboardManager service, Observer listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onResult(Response response) {
        this.service.currentUser.updateAccounts(response.accounts, response.myReadLaterServices);
        this.service.currentUser.setMagazines(response.magazines);
        this.service.setCurrentUser(this.service.currentUser);
        this.service.currentUser.syncNow();
        this.listener.onEvent(this.service, LoadResult.SUCCEEDED, null);
        this.service.observers.notifyObservers(ServiceEvent.FLIPBOARD_ACCOUNT_UPDATED, this.service.currentUser);
    }

    @Override
    public final void onError(int rc, String message) {
        Logger.mainLogger.info("failure [%s]: %s", Integer.valueOf(rc), message);
        if (!NetworkManager.instance.isNetworkAvailable()) {
            rc = (char) 0;
            message = this.service.appContext.getResources().getString(StringIds.no_network_message);
        }
        if (rc == '\u0000') {
            this.listener.onEvent(this.service, LoadResult.FAILED_WITH_MESSAGE, message);
        } else {
            this.listener.onEvent(this.service, LoadResult.FAILED, message);
        }
    }
}
