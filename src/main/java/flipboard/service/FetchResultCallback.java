/*
 * Passes the result of a key request to the owner's listener. On success it reports the returned
 * "key" and starts a JiraAttachmentTask with that key and the owner's content, text, file and
 * listener; on error the message goes to onFailure.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class FetchResultCallback implements ResultCallback {
    private final FetchOwner owner;

    FetchResultCallback(FetchOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(JsonObject data) {
        String key = data.getString("key");
        this.owner.listener.onKeyReceived(key);
        JiraAttachmentTask attachmentTask = new JiraAttachmentTask(owner.service,
                key,
                this.owner.content, this.owner.contentText, this.owner.file, this.owner.listener);
        attachmentTask.start();
    }

    @Override
    public final void onError(String errorMessage) {
        this.owner.listener.onFailure(errorMessage);
    }
}
