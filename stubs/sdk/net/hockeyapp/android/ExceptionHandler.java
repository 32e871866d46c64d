// Stand-in for HockeySDK's ExceptionHandler: keeps saved exceptions in memory and sends nothing.
package net.hockeyapp.android;

import java.util.ArrayList;
import java.util.List;

public final class ExceptionHandler {
    /** Saved reports: each exception with the description its listener gave. */
    static final List<Object[]> saved = new ArrayList<Object[]>();

    public static void saveException(Throwable exception, CrashManagerListener listener) {
        synchronized (saved) {
            saved.add(new Object[] {exception, listener != null ? listener.getDescription() : null});
        }
    }
}
