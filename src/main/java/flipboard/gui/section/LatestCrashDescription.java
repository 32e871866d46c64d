/*
 * Returns, through the overridden a(), the fragment's debug log as text at the moment it is
 * called.
 */
package flipboard.gui.section;

final class LatestCrashDescription extends net.hockeyapp.android.g {
    final SectionFragment fragment;

    LatestCrashDescription(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public final String a() {
        return this.fragment.debugLog.toString();
    }
}
