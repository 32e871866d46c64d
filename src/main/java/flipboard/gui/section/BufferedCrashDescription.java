/*
 * Returns, through the overridden getDescription(), the text collected in the StringBuffer at the moment it is
 * called, so anything appended earlier is included.
 */
package flipboard.gui.section;

final class BufferedCrashDescription extends net.hockeyapp.android.CrashManagerListener {
    final SectionFragment fragment;
    final StringBuffer buffer;

    BufferedCrashDescription(SectionFragment sectionFragment, StringBuffer stringBuffer) {
        this.fragment = sectionFragment;
        this.buffer = stringBuffer;
    }

    @Override
    public final String getDescription() {
        return this.buffer.toString();
    }
}
