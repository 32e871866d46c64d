/*
 * Sends a request accepting a contributor invite for a target with an invite token. The public
 * execute stores the target, token and callback and then calls start, so the fields are set before
 * the no-argument execute override builds the API URL and hands it to the client.
 */
package flipboard.service;

final class AcceptInviteRequest extends FlapRequestTask {
    final FlapClient client;
    ResultCallback callback;
    private String target;
    private String inviteToken;

    AcceptInviteRequest(FlapClient client, User user) {
        super(client, user);
        this.client = client;
    }

    public final AcceptInviteRequest execute(String target, String inviteToken, ResultCallback callback) {
        this.target = target;
        this.callback = callback;
        this.inviteToken = inviteToken;

        start();

        return this;
    }

    @Override
    protected final void execute() {
        String url = client.buildApiUrl("/v1/curator/acceptContributorInvite", user, "target", target, "inviteToken", inviteToken);
        // The false is passed as executeRequest's useDevicePrefs argument.
        client.executeRequest(callback, url, this, false);
    }
}
