/*
 * Handles the server reply to an account request. On success it makes sure the current user
 * matches the returned uid, updates that user's accounts, and then notifies service observers
 * before the caller's listener. On failure it hands the listener an ErrorInfo holding both the
 * code and the message.
 */
package flipboard.service;

import flipboard.model.Response;
import flipboard.util.Observer;

final class AccountCreateErrorCallback extends FlapCallback {
    final Observer listener;
    final FlipboardManager service;

    AccountCreateErrorCallback(FlipboardManager service, Observer listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onResult(Response response) {
        String uid = String.valueOf(response.uid);
        User user = FlipboardManager.instance.getCurrentUser();
        // A new User is created, made current and synced only when the returned uid differs from
        // the current one; otherwise the existing user is updated in place.
        if (!uid.equals(user.uid)) {
            user = new User(uid);
            FlipboardManager.instance.setCurrentUser(user);
            user.syncNow();
        }
        user.updateAccounts(response.accounts, response.myReadLaterServices);
        this.service.observers.notifyObservers(ServiceEvent.FLIPBOARD_ACCOUNT_CREATED, user);
        this.listener.onEvent(FlipboardManager.instance, LoadResult.SUCCEEDED, response);
    }

    @Override
    public final void onError(int rc, String message) {
        this.listener.onEvent(FlipboardManager.instance, LoadResult.FAILED, new ErrorInfo(rc, message));
    }
}
