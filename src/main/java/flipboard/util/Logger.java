/*
 * Named loggers that filter entries by a minimum level and an on/off flag, then write them to the
 * Android log under the tag "flip". Entries are split into chunks of at most 2048 characters.
 * Loading this class first saves the existing default uncaught-exception handler and then installs
 * CrashHandler in its place. CrashHandler logs through mainLogger and then forwards the exception
 * to the saved handler. logApi is a static path with no filtering that writes under the "flipapi"
 * tag.
 */
package flipboard.util;

import android.util.Log;

import flipboard.io.UsageTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Named logger writing to the Android log. */
public final class Logger {
    /**
     * Built directly and never put in loggers, so getLoggerNames omits it and getLogger("main")
     * returns a different, disabled logger.
     */
    public static final Logger mainLogger = new Logger("main", LogLevel.DEBUG, true);

    static final Map<String, Logger> loggers = new HashMap<String, Logger>();

    /** The handler that was installed before ours; uncaught exceptions are passed on to it. */
    static final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    static {
        // Runs after defaultHandler is initialised because static initialisers execute in textual
        // order. If it ran earlier, defaultHandler would capture CrashHandler itself, and
        // forwarding an exception would recurse.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

    /**
     * Returns one shared instance per name. A new logger starts at CUSTOM, the lowest ordinal, so
     * level filtering lets everything through, and it stays silent until setEnabled(true).
     */
    public static synchronized Logger getLogger(String name) {
        Logger rv = loggers.get(name);
        if (rv == null) {
            loggers.put(name, rv = new Logger(name, LogLevel.CUSTOM, false));
        }
        return rv;
    }

    /**
     * Returns a sorted copy, so callers never see or change the live map.
     */
    public static synchronized Collection<String> getLoggerNames() {
        List<String> list = new ArrayList<String>(loggers.keySet());
        Collections.sort(list);
        return list;
    }

    final String name;
    final LogLevel level;
    boolean enabled;

    private Logger(String name, LogLevel level, boolean enabled) {
        this.name = name;
        this.level = level;
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** returns this, to allow chaining. */
    public final Logger setEnabled(boolean enabled) {
        // The on/off notice is written only when the state actually changes. It goes straight to
        // writeLog, skipping the enabled check, so it also appears when logging is being switched
        // off.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            writeLog(LogLevel.DEBUG, StringUtil.format("%s: logging %s", name, enabled ? "on" : "off"));
        }
        return this;
    }

    synchronized void log(final LogLevel level, final String formatString, final Object... args) {
        // Drops entries below this logger's level. For example, mainLogger (DEBUG, ordinal 1)
        // ignores CUSTOM (0) entries.
        if (level.ordinal() < this.level.ordinal()) {
            return;
        } else if (!enabled) {
            return;
        }

        final String formatted = StringUtil.format(formatString, args);
        String entry;
        // Entries from the main logger carry no name prefix: "[WARN:3] text" instead of "metering:
        // [WARN:3] text".
        if (name.equals("main")) {
            entry = StringUtil.format("[%s:%d] %s", level, level.ordinal(), formatted);
        } else {
            entry = StringUtil.format("%s: [%s:%d] %s", name, level, level.ordinal(), formatted);
        }
        writeLog(level, entry);
    }

    private static void writeLog(final LogLevel level, String entry) {
        int numChars = entry.length();
        int off = 0;
        // A 5000-character entry goes out as 2048, 2048 and 904 characters. An empty entry writes
        // nothing. CUSTOM entries fall to the default branch and are dropped.
        while (off < numChars) {
            int c = Math.min(numChars - off, 2048);
            String chunk = entry.substring(off, off + c);
            switch (level) {
                case DEBUG:
                    Log.d("flip", chunk);
                    break;
                case INFO:
                    Log.i("flip", chunk);
                    break;
                case WARN:
                    Log.w("flip", chunk);
                    break;
                case ERROR:
                    Log.e("flip", chunk);
                    break;
                default:
                    break;
            }
            off += c;
        }
    }

    public final void debug(String format, Object... args) {
        log(LogLevel.DEBUG, format, args);
    }

    public final void info(String format, Object... args) {
        log(LogLevel.INFO, format, args);
    }

    public final void warn(String format, Object... args) {
        log(LogLevel.WARN, format, args);
    }

    public final void error(String format, Object... args) {
        log(LogLevel.ERROR, format, args);
    }

    public final void warn(Throwable t) {
        log(LogLevel.WARN, "%-e", t);
    }

    /**
     * Besides logging, an enabled logger also reports the throwable to UsageTracker once a tracker
     * instance exists.
     */
    public final void error(Throwable t) {
        log(LogLevel.ERROR, "%-E", t);
        if (enabled && UsageTracker.instance != null) {
            UsageTracker.instance.recordException(t);
        }
    }

    /** Writes an API log entry, split into chunks of at most 2048 characters. */
    public static void logApi(LogLevel level, final String formatString, final Object... args) {
        // Ignores enabled flags and levels, and always uses the unnamed "[LEVEL:n]" prefix.
        final String formatted = StringUtil.format(formatString, args);
        final String tagged = StringUtil.format("[%s:%d] %s", level, level.ordinal(), formatted);
        int numChars = tagged.length();
        int off = 0;
        while (off < numChars) {
            int c = Math.min(numChars - off, 2048);
            String chunk = tagged.substring(off, off + c);
            switch (level) {
                case DEBUG:
                    Log.d("flipapi", chunk);
                    break;
                case INFO:
                    Log.i("flipapi", chunk);
                    break;
                case WARN:
                    Log.w("flipapi", chunk);
                    break;
                case ERROR:
                    Log.e("flipapi", chunk);
                    break;
                default:
                    break;
            }
            off += c;
        }
    }

    /**
     * For example, maskTail(4, "1234567890") yields "****7890".
     */
    public static String maskTail(int numVisible, String secretCode) {
        if (secretCode == null) {
            return "n/a";
        } else {
            String tail;
            // Strings no longer than numVisible get a single star in front of the whole string:
            // maskTail(4, "abc") yields "*abc". A null input yields "n/a".
            if (secretCode.length() > numVisible) {
                tail = secretCode.substring(secretCode.length() - numVisible, secretCode.length());
            } else {
                tail = secretCode;
            }
            if (secretCode.length() <= numVisible) {
                return "*" + tail;
            } else {
                return "****" + tail;
            }
        }
    }
    
}
