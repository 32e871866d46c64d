/*
 * Requests an API token for a client id. The public execute stores the id and callback before
 * calling start, and the no-argument execute override then builds the URL and runs it with the
 * flag set to true.
 */
package flipboard.service;

final class ApiTokenRequest extends FlapRequestTask {
    final FlapClient client;
    String clientId;
    ResultCallback callback;

    ApiTokenRequest(FlapClient client, User user) {
        super(client, user);
        this.client = client;
    }

    public final ApiTokenRequest execute(String clientId, ResultCallback callback) {
        this.clientId = clientId;
        this.callback = callback;

        start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = client.buildApiUrl("/v1/users/getApiToken", user, "client_id", clientId);
        client.executeRequest(callback, url, this, true);
    }
}
