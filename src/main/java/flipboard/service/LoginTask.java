/*
 * Login request for one service account. login stores the callback and credentials, then starts
 * the thread. buildUrl chooses the endpoint from the ServiceConfig.
 */
package flipboard.service;

import flipboard.model.ServiceConfig;

public final class LoginTask extends FlapRequest {
    final FlapClient manager;
    ServiceConfig account;
    String username;
    String password;

    LoginTask(FlapClient mgr, User user, ServiceConfig account) {
        super(mgr, user);
        this.manager = mgr;
        this.account = account;
    }

    final LoginTask login(String username, String password, FlapCallback callback) {
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.start();
        return this;
    }

    @Override
    protected final String buildUrl() {
        // When the account has no accountName, the username goes out under the key "username".
        String key = account.accountName != null ? account.accountName : "username";
        // A non-null logoUrl is used as the request path. Otherwise the generic xauthLogin
        // endpoint is called and fallbackName is sent as loginService.
        String url = account.logoUrl != null
                ? this.manager.buildApiUrl("/" + account.logoUrl, user, key, username, "password", password)
                : this.manager.buildApiUrl("/v1/users/xauthLogin", user, key, username, "password", password, "loginService", account.fallbackName);
        return url;
    }
}
