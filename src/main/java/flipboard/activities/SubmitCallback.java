package flipboard.activities;

import flipboard.json.JsonObject;
import flipboard.model.Comment;
import flipboard.service.FlipboardManager;
import flipboard.service.ServiceLoginHandler;
import flipboard.util.Logger2;

final class SubmitCallback extends ServiceLoginHandler {
    final SubmitTextRunnable parent;
    final Comment pendingItem;

    SubmitCallback(SubmitTextRunnable parent, Comment pendingItem) {
        this.parent = parent;
        this.pendingItem = pendingItem;
    }

    @Override
    public final void onSuccess(JsonObject object) {
        Logger2 logger = this.parent.activity.socialCardLogger;
        FlipboardManager.instance.postToUiThread(new ReloadRunnable(this));
    }

    @Override
    public final void onError(String reason) {
        Logger2 logger = this.parent.activity.socialCardLogger;
        this.parent.activity.flipboardManager.postToUiThread(new ErrorDialogRunnable(this));
    }

    @Override
    public final void showLogin(FlipboardActivity activity, String actionName, String actionId) {
        Logger2 logger = this.parent.activity.socialCardLogger;
        super.showLogin((FlipboardActivity) this.parent.activity.getActivity(), actionName, actionId);
        this.parent.activity.flipboardManager.postToUiThread(new RestoreTextRunnable(this));
    }
}
