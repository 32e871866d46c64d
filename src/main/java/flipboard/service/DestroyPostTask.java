/*
 * Background task that asks the server to delete a post. destroy copies the target and two values
 * from the feed item, then starts the thread. execute builds the request URL and hands it, with
 * the listener, to the client's executeRequest.
 */
package flipboard.service;

import flipboard.model.FeedItem2;

public final class DestroyPostTask extends FlapRequestTask {
    final FlapClient manager;
    private String target;
    private String oid;
    private String url;
    ResultCallback listener;

    DestroyPostTask(FlapClient mgr, User user) {
        super(mgr, user);
        this.manager = mgr;
    }

    /**
     * Each call starts the thread, so one instance serves a single deletion; starting a Thread
     * twice throws IllegalThreadStateException.
     */
    public final DestroyPostTask destroy(String target, FeedItem2 item, ResultCallback listener) {
        this.target = target;
        this.oid = item.id;
        // The item's sourceDomainUrl is what goes out as the "url" parameter.
        this.url = item.sourceDomainUrl;
        this.listener = listener;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String url = this.manager.buildApiUrl("/v1/social/destroy", this.user, "url", this.url, "oid", this.oid, "target", this.target);
        this.manager.executeRequest(this.listener, url, this, false);
    }
}
