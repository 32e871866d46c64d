/*
 * Runs on the UI thread and refreshes the page header, through updateFromSection, from the user
 * that raised the sync event.
 */
package flipboard.gui.toc;

import flipboard.service.User;

final class SectionUpdateRunnable implements Runnable {
    final SectionUpdateListener listener;
    final User user;

    SectionUpdateRunnable(SectionUpdateListener listener, User user) {
        this.listener = listener;
        this.user = user;
    }

    @Override
    public final void run() {
        listener.page.updateFromSection(user);
    }
}
