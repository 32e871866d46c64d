// Stand-in for HockeySDK's CrashManagerListener.
package net.hockeyapp.android;

public abstract class CrashManagerListener {
    public String getDescription() {
        return null;
    }

    public String getUserID() {
        return null;
    }

    public boolean onCrashesFound() {
        return false;
    }

    public void onCrashesSent() {
    }

    public void onCrashesNotSent() {
    }
}
