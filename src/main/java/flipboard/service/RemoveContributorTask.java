/*
 * Background task that removes a contributor from a target. removeContributor stores its arguments
 * and starts the thread. execute builds the curator URL and passes it to the client's
 * executeRequest with the listener.
 */
package flipboard.service;

final class RemoveContributorTask extends FlapRequestTask {
    final FlapClient manager;
    private String target;
    private String contributorId;
    ResultCallback listener;

    RemoveContributorTask(FlapClient mgr, User request) {
        super(mgr, request);
        this.manager = mgr;
    }

    /**
     * Starts the thread, so each instance can be used for only one removal.
     */
    public final RemoveContributorTask removeContributor(String target, String contributorId, ResultCallback listener) {
        this.target = target;
        this.listener = listener;
        this.contributorId = contributorId;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        // The contributor id is sent under the lower-case key "contributorid".
        String url = this.manager.buildApiUrl("/v1/curator/removeContributor", this.user, "target", this.target, "contributorid", this.contributorId);
        this.manager.executeRequest(this.listener, url, this, false);
    }
}
