/*
 * Turns off the scrubber's loading indicator, and hides the scrubber labels for one specific
 * service. SectionEventListener posts it at the end of an update on tablets.
 */
package flipboard.gui.section;

final class ClearNytimesRunnable implements Runnable {
    final SectionEventListener listener;

    ClearNytimesRunnable(SectionEventListener sectionEventListener) {
        this.listener = sectionEventListener;
    }

    @Override
    public final void run() {
        this.listener.section.scrubber.setLoading(false);
        String service = this.listener.section.section.getService();
        // A null service leaves the labels as they are.
        if (service != null && service.equals("nytimes")) {
            this.listener.section.scrubber.hideLabels();
        }
    }
}
