/*
 * Shows the section loading indicator on the UI thread when the progress value is Boolean.TRUE.
 */
package flipboard.activities;

final class SetLoadingRunnable implements Runnable {

    final SectionUpdateListener listener;

    final Object value;

    SetLoadingRunnable(SectionUpdateListener listener, Object value) {
        this.listener = listener;
        this.value = value;
    }

    @Override
    public final void run() {
        // Null or non-Boolean values count as false, and false never hides the indicator.
        boolean enabled = Boolean.TRUE.equals(value);
        if (listener.activity.sectionLoadingView != null && enabled) {
            listener.activity.sectionLoadingView.showLoading();
        }
    }
}
