/*
 * Reorders a user's magazines through the curator API by placing one magazine after another.
 * moveMagazineAfter records both ids and the callback before start(). execute builds the URL and
 * leaves sending the request and handling the reply to the client's executeRequest.
 */
package flipboard.service;


public final class MoveMagazineTask extends FlapRequestTask {
    private String anchorId;
    ResultCallback callback;
    private String moveId;
    final FlapClient service;

    MoveMagazineTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    public final MoveMagazineTask moveMagazineAfter(String magazineTitleToMove, String afterMagazineTitle, ResultCallback callback) {
        this.moveId = magazineTitleToMove;
        this.anchorId = afterMagazineTitle;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String uri;
        // With a null anchor, only moveId is sent, so the request carries no anchorId parameter at
        // all.
        if (this.anchorId != null) {
            uri = this.service.buildApiUrl("/v1/curator/moveMagazineAfterMagazine", this.user, "anchorId", this.anchorId, "moveId", this.moveId);
        } else {
            uri = this.service.buildApiUrl("/v1/curator/moveMagazineAfterMagazine", this.user, "moveId", this.moveId);
        }
        this.service.executeRequest(this.callback, uri, this, false);
    }
}
