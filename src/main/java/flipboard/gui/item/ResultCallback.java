package flipboard.gui.item;

import flipboard.model.CommentaryResult;
import flipboard.service.CommentaryCallback;
import flipboard.service.FlipboardManager;

final class ResultCallback implements CommentaryCallback {
    final CoverSectionItemTablet tablet;

    ResultCallback(CoverSectionItemTablet coverSectionItemTablet) {
        this.tablet = coverSectionItemTablet;
    }

    @Override
    public final void onResult(Object obj) {
        CommentaryResult result = (CommentaryResult) obj;
        FlipboardManager.instance.postToUiThread(new ResultRunnable(this, result));
    }

    @Override
    public final void onFailure(String str) {
    }
}
