/*
 * Gives the crash reporting library a user id and a multi-line description covering app versions,
 * device, location settings and user, and logs each stage of crash sending. Both values are read
 * from the manager singleton at the moment the library asks for them.
 */
package flipboard.service;

import android.content.pm.PackageManager;
import flipboard.app.FlipboardApplication;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

final class CrashReportingListener extends net.hockeyapp.android.CrashManagerListener {
    private final FlipboardManager service;
    private final String packageName;

    CrashReportingListener(FlipboardManager service, String packageName) {
        this.service = service;
        this.packageName = packageName;
    }

    @Override
    public final String getUserID() {
        // Prefers the screen name of the account named "flipboard"; when there is no such account,
        // the user's uid is returned.
        User currentUser = FlipboardManager.instance.getCurrentUser();
        Account flipboardAccount = currentUser.findAccountByName("flipboard");
        if (flipboardAccount != null) {
            return flipboardAccount.getScreenName();
        } else {
            return currentUser.uid;
        }
    }

    @Override
    public final String getDescription() {
        FlipboardApplication application = FlipboardApplication.sInstance;
        String separator = System.getProperty("line.separator");
        // "flap ver" is the manager's version number, while "build ver" below is the versionName
        // of the installed package.
        String flapVersion = this.service.getVersionNumber();
        String projectVersion;
        try {
            projectVersion = FlipboardApplication.sInstance.getPackageManager()
                    .getPackageInfo(this.packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If no package is installed under this name, the exception message is used as the
            // build version, so the description is still built.
            projectVersion = e.getMessage();
        }

        // The split "%" + "suser" joins into "%suser", so all six fields end up separated by the
        // platform line separator.
        return StringUtil.format("flap ver: %s%sbuild ver: %s%ssystem: %s%sscreen: %s%sinfo: %s%" +
                        "suser: %s", flapVersion, separator, projectVersion,
                separator, application.getSystemInfo(), separator, application.getScreenInfo(), separator,
                FlipboardManager.instance.locationSettings.toString(), separator,
                FlipboardManager.instance.getCurrentUser().toDebugString());
    }

    @Override
    public final boolean onCrashesFound() {
        Logger.mainLogger.warn("hockeyapp, crashes found");
        return true;
    }

    @Override
    public final void onCrashesSent() {
        Logger.mainLogger.warn("hockeyapp, crashes sent");
    }

    @Override
    public final void onCrashesNotSent() {
        Logger.mainLogger.warn("hockeyapp, crashes not sent");
    }
}
