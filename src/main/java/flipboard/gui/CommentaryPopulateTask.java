/*
 * Runnable that fills a container with one magazine thumbnail per FeedItemSummary, then finishes a
 * footer view and attaches it to the parent container, all in one run call.
 */
package flipboard.gui;

import android.view.View;
import android.view.ViewGroup;

import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.model.FeedItemSummary;

import java.util.Iterator;
import java.util.List;

final class CommentaryPopulateTask implements Runnable {
    final CommentaryList commentary;
    final List items;
    final ViewGroup container;
    final View view;
    final ViewGroup parentContainer;

    CommentaryPopulateTask(CommentaryList commentary, List items
            , ViewGroup container, View view, ViewGroup parentContainer) {
        this.commentary = commentary;
        this.items = items;
        this.container = container;
        this.view = view;
        this.parentContainer = parentContainer;
    }

    @Override
    public final void run() {
        // Every element must be a FeedItemSummary, or the cast below throws ClassCastException.
        Iterator iterator = this.items.iterator();
        while (true) {
            // When the items run out, the footer is set up and the method returns. An empty list
            // comes straight here, so the footer is added with no thumbnails.
            if (!iterator.hasNext()) {
                ((TextSegmentTarget) this.view.findViewById(Ids.footer_title)).
                        setText(this.commentary.getContext().getResources().getString(StringIds.commentary_footer_title));
                // The footer view must not already have a parent, or addView throws; running this
                // task twice on the same view would hit that.
                this.parentContainer.addView(this.view);
                // Swaps the placeholder for the content area, and the subtitle stays hidden.
                this.view.findViewById(Ids.footer_placeholder).setVisibility(View.GONE);
                this.view.findViewById(Ids.footer_content).setVisibility(View.VISIBLE);
                this.view.findViewById(Ids.footer_subtitle).setVisibility(View.GONE);
                return;
            }
            FeedItemSummary item = (FeedItemSummary) iterator.next();
            View child = CommentaryList.createMagazineThumb(this.commentary, item);
            this.container.addView(child);
        }
    }
}
