/*
 * Returns, through the overridden getDescription(), the fragment's debug log as text at the moment it is
 * called.
 */
package flipboard.gui.section;

final class LatestCrashDescription extends net.hockeyapp.android.CrashManagerListener {
    final SectionFragment fragment;

    LatestCrashDescription(SectionFragment sectionFragment) {
        this.fragment = sectionFragment;
    }

    @Override
    public final String getDescription() {
        return this.fragment.debugLog.toString();
    }
}
