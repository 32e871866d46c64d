/*
 * Adds a section to the current user and queues the result as pending in the drawer.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class ResolveAndAddRunnable implements Runnable {

    final ContentDrawerActivity activity;
    final Section item;

    ResolveAndAddRunnable(ContentDrawerActivity activity, Section item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        Section section = FlipboardManager.instance.getCurrentUser().addSection(item, true);
        // The section returned by addSection is queued, not the one passed in.
        activity.addPendingSection(section);
    }

}
