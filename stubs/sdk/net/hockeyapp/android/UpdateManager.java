// Stand-in for HockeySDK's UpdateManager: there are never updates to offer.
package net.hockeyapp.android;

import android.app.Activity;

public final class UpdateManager {
    static String appIdentifier;

    public static void register(Activity activity, String appIdentifier) {
        UpdateManager.appIdentifier = appIdentifier;
    }
}
