/*
 * Returns, through the overridden a(), the text collected in the StringBuffer at the moment it is
 * called, so anything appended earlier is included.
 */
package flipboard.gui.section;

final class BufferedCrashDescription extends net.hockeyapp.android.g {
    final SectionFragment fragment;
    final StringBuffer buffer;

    BufferedCrashDescription(SectionFragment sectionFragment, StringBuffer stringBuffer) {
        this.fragment = sectionFragment;
        this.buffer = stringBuffer;
    }

    @Override
    public final String a() {
        return this.buffer.toString();
    }
}
