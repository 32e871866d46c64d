// Stand-in for HockeySDK's CrashManager: tells the listener of saved crashes, which are never sent.
package net.hockeyapp.android;

import android.content.Context;

public final class CrashManager {
    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        if (listener != null && !ExceptionHandler.saved.isEmpty() && listener.onCrashesFound()) {
            listener.onCrashesNotSent();
        }
    }
}
