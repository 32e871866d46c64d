package flipboard.service;

import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.model.Response;
import flipboard.util.Logger;
import flipboard.util.Observer;

final class AccountCreateCallback extends FlapCallback {
    final Observer listener;
    final FlipboardManager service;

    AccountCreateCallback(FlipboardManager service, Observer listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onResult(Response response) {
        String uid = String.valueOf(response.uid);
        if (!uid.equals(this.service.currentUser.uid)) {
            User user = new User(uid);
            this.service.setCurrentUser(user);
            user.syncNow();
        }
        this.service.currentUser.updateAccounts(response.accounts, response.myReadLaterServices);
        this.service.currentUser.setMagazines(response.magazines);
        this.listener.onEvent(this.service, LoadResult.SUCCEEDED, null);
        this.service.observers.notifyObservers(ServiceEvent.FLIPBOARD_ACCOUNT_CREATED, this.service.currentUser);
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
