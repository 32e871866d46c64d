/*
 * Handles the reply to a login. On success it builds a fresh User from the returned uid, accounts
 * and magazines, makes it current and starts a sync whose completion LoginSyncListener reports.
 * Maintenance and errors are mapped to a TaskState and a localized message for the listener.
 */
package flipboard.service;

import android.content.res.Resources;

import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.model.Response;
import flipboard.util.Observer;

final class LoginCallback extends FlapCallback {
    final Observer listener;
    final FlipboardManager service;

    LoginCallback(FlipboardManager service, Observer listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public final void onResult(Response response) {
        String uid = String.valueOf(response.uid);
        // A new User is built even when the uid matches the current one.
        User user = new User(uid);
        user.updateAccounts(response.accounts, response.myReadLaterServices);
        user.setMagazines(response.magazines);
        this.service.setCurrentUser(user);
        // The listener hears of success only when this sync ends, not here.
        user.requestSync(new LoginSyncListener(this));
    }

    @Override
    public final void onMaintenance() {
        this.listener.onEvent(this.service, TaskState.FAILED, this.service.appContext.getResources().getString(StringIds.maintenanceMessage));
    }

    @Override
    public final void onError(int rc, String message) {
        Resources res = this.service.appContext.getResources();
        // Codes 1102 and 1107 give the bad-credentials message, and 2100 gives SWITCHAROO with no
        // message. Any other code picks the generic or the no-network message, depending on
        // current connectivity.
        if (rc == 1102 || rc == 1107) {
            this.listener.onEvent(this.service, TaskState.FAILED, res.getString(StringIds.loginFailedCredentials));
        } else if (rc == 2100) {
            this.listener.onEvent(this.service, TaskState.SWITCHAROO, null);
        } else if (NetworkManager.instance.isNetworkAvailable()) {
            this.listener.onEvent(this.service, TaskState.FAILED, res.getString(StringIds.login_failed));
        } else {
            this.listener.onEvent(this.service, TaskState.FAILED, res.getString(StringIds.loginFailedNoNetwork));
        }
    }
}
