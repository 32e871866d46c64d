/*
 * Wraps a commentary callback: a result is stored in the activity cache and then forwarded, and an
 * error message is forwarded as it is. In both cases a RemoveSectionsRunnable is posted to run
 * 1000 ms later.
 */
package flipboard.service;

import flipboard.model.CommentaryResult;

import java.util.List;

final class RefreshCallback implements CommentaryCallback {
    final ActivityCache owner;
    final List sections;
    final CommentaryCallback delegate;

    RefreshCallback(ActivityCache owner, List sections, CommentaryCallback delegate) {
        this.owner = owner;
        this.sections = sections;
        this.delegate = delegate;
    }

    @Override public final void onResult(CommentaryResult result) {
        scheduleRemoval();
        owner.storeResult(result);
        delegate.onResult(result);
    }

    private void scheduleRemoval() {
        FlipboardManager.instance.postDelayed(1000, new RemoveSectionsRunnable(this));
    }

    @Override public final void onError(String message) {
        scheduleRemoval();
        delegate.onError(message);
    }
}
