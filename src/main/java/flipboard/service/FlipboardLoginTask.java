/*
 * Logs in to a Flipboard account with a username and password. This task only supplies the URL
 * through buildUrl and leaves sending the request to FlapRequest. Two flags add optional query
 * parameters that act on the current anonymous account.
 */
package flipboard.service;

final class FlipboardLoginTask extends FlapRequest {
    boolean forgetAccount;
    boolean migrateAccount;
    String password;
    final FlapClient service;
    String username;

    FlipboardLoginTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    final FlipboardLoginTask login(String username, String password, boolean forgetAnonymousAccount, boolean migrateAnonymousAccount, FlapCallback callback) {
        // The callback goes into a field inherited from FlapRequest; this class declares none of
        // its own.
        this.callback = callback;
        this.username = username;
        this.password = password;
        this.forgetAccount = forgetAnonymousAccount;
        this.migrateAccount = migrateAnonymousAccount;
        start();
        return this;
    }

    @Override
    protected final String buildUrl() {
        String flap_uri = this.service.buildApiUrl("/v1/flipboard/login", this.user, "username", this.username, "password", this.password);
        // With both flags true, the URL becomes base +
        // "&forgetCurrentAccount=true&migrateCurrentAccount=true"; with both false, the base URL
        // is returned unchanged.
        if (this.forgetAccount) {
            flap_uri = flap_uri + "&forgetCurrentAccount=true";
        }
        if (!this.migrateAccount) {
            return flap_uri;
        }
        return flap_uri + "&migrateCurrentAccount=true";
    }
}
