/*
 * Sends an edit-magazine call to the curator API that sets a magazine's cover item. editMagazine
 * stores the target, the cover item and the callback before start(). execute then builds the URL
 * and hands it, with the callback, to the client's shared executeRequest routine.
 */
package flipboard.service;

import flipboard.model.FeedItem2;
import flipboard.util.Logger;

final class EditMagazineTask extends FlapRequestTask {
    ResultCallback callback;
    private FeedItem2 item;
    final FlapClient service;
    private String target;

    EditMagazineTask(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    /**
     * execute reads the cover item without a null check, so a non-null coverItem is required here,
     * even though the label check tolerates null.
     */
    public final EditMagazineTask editMagazine(String target, FeedItem2 coverItem, ResultCallback callback) {
        if (coverItem != null && coverItem.getLabel() != null) {
            Logger logger = FlapClient.log;
            Object[] logArgs = new Object[]{coverItem.getLabel(), target};
        }
        this.target = target;
        this.item = coverItem;
        this.callback = callback;
        start();
        return this;
    }

    @Override
    protected final void execute() {
        String uri;
        // When getBestTitle returns non-null, that value is also sent as imageURL alongside the
        // cover item id; otherwise only the cover item id is sent.
        String imageThumb = this.item.getBestTitle();
        if (imageThumb != null) {
            uri = this.service.buildApiUrl("/v1/curator/editMagazine", this.user, "target", this.target, "key", "coverItemId", "key", "imageURL", "value", this.item.id, "value", imageThumb);
        } else {
            uri = this.service.buildApiUrl("/v1/curator/editMagazine", this.user, "target", this.target, "key", "coverItemId", "value", this.item.id);
        }
        this.service.executeRequest(this.callback, uri, this, false);
    }
}
