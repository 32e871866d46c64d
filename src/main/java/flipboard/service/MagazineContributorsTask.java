/*
 * Fetches the contributor list of a magazine section from the curator API. fetchContributors
 * stores the section id and the callback before start(). execute builds the URL and leaves sending
 * the request and handling the reply to the client's shared executeRequest.
 */
package flipboard.service;


final class MagazineContributorsTask extends FlapRequestTask {
    ResultCallback callback;
    final FlapClient service;
    private String sectionId;

    MagazineContributorsTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final MagazineContributorsTask fetchContributors(String sectionId, ResultCallback callback) {
        this.sectionId = sectionId;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String uri = this.service.buildApiUrl("/v1/curator/magazineContributors", this.user, "sectionid", this.sectionId);
        this.service.executeRequest(this.callback, uri, this, false);
    }
}
