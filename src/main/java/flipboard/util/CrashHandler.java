package flipboard.util;

import android.content.SharedPreferences;

import flipboard.io.UsageTracker;
import flipboard.service.FlipboardManager;

/** Records uncaught exceptions, then passes them on to the previously installed handler. */
final class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override public final void uncaughtException(Thread thread, Throwable ex) {
        Logger.mainLogger.log(LogLevel.ERROR, "%-E", ex);

		UsageTracker.instance.recordExceptionIn(thread, ex, true);

        // Remember the crash and reset the happy user counters
        final SharedPreferences.Editor editor = FlipboardManager.instance.preferences.edit();
        editor.putLong("happy_user_key_last_crash", System.currentTimeMillis());
        editor.remove("happy_user_key_flips_since_last_crash");
        editor.remove("happy_user_key_detail_views_since_last_crash");
        editor.commit();

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            // ignored
        }
        Logger.defaultHandler.uncaughtException(thread, ex);
    }
}
