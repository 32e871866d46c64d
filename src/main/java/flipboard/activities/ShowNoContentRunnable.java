/*
 * Runs when the requested item cannot be found, and only hides the section loading indicator if
 * one exists.
 */
package flipboard.activities;

final class ShowNoContentRunnable implements Runnable {

    final SectionUpdateListener listener;

    ShowNoContentRunnable(SectionUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (listener.activity.sectionLoadingView != null) {
            listener.activity.sectionLoadingView.hideLoading();
        }
    }
}
