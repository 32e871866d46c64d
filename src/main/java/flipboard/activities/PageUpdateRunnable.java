/*
 * Refreshes the user's sections if they are stale for the given id; otherwise it hides the TOC
 * loading indicator when a TOC view exists.
 */
package flipboard.activities;

import flipboard.service.User;

final class PageUpdateRunnable implements Runnable {
    final TOCActivity activity;
    final User target;
    final long id;

    PageUpdateRunnable(TOCActivity activity, User target, long id) {
        this.activity = activity;
        this.target = target;
        this.id = id;
    }

    @Override
    public final void run() {
        if (target.isStaleFor(id)) {
            // The loading indicator is left as it is in this branch.
            target.refreshSections(false);

        } else if (activity.tocView != null) {
            activity.tocView.setShowLoading(false);
        }
    }
}
