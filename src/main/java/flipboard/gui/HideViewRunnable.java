/*
 * Runnable that hides the view held by a CommentaryCallback with GONE, so it also gives up its
 * layout space.
 */
package flipboard.gui;

import android.view.View;

final class HideViewRunnable implements Runnable {
    final CommentaryCallback holder;

    HideViewRunnable(CommentaryCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.view.setVisibility(View.GONE);
    }
}
