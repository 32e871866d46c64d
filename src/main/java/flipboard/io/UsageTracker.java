/*
 * Keeps usage data as files in a private "usage" directory and drives a UsageUploader over them.
 * The constructor publishes the singleton, reads device and locale details, counts the launch, and
 * rebuilds state from the directory: a "current-" file is the open session file, "pending-" files
 * set the next pending index and total pending bytes, and anything else is deleted.
 * scheduleDailyUpload must run afterwards to hook connectivity flushes, start the daily timer and
 * start the uploader. Per-key counters live in a separate local preferences file, and exceptions
 * are reported as "performance" metric events.
 */
package flipboard.io;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public final class UsageTracker {
	public static final Logger log = Logger.getLogger("usage");

	public static UsageTracker instance;

	/**
	 * The zone is forced to UTC in the static block so the fixed "+0000" suffix in the pattern is
	 * accurate.
	 */
	static final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yy HH:mm:ss +0000");

	static {
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	final SharedPreferences prefs;
	/**
	 * Separate "flipboard_local_usage" file holding the per-key counters and update times;
	 * clearCache empties only this file.
	 */
	final SharedPreferences localPrefs;
	final File usageDir;
	final UsageUploader uploader;

	final String appId;
	final String locale;
	final String platform;
	/**
	 * Whole hours east of UTC including daylight saving, truncated toward zero: an offset of +5:30
	 * is 19,800,000 ms / 3,600,000 = 5, and -3:30 gives -3.
	 */
	final int timezoneOffset;
	String launchDate;

	String currentSessionId;
	long uploadTime;

	/**
	 * One more than the largest numeric stamp among "pending-" files, 0 when there are none.
	 */
	int nextPendingIndex;
    long pendingBytes;

    File currentFile;
    int currentEventCount;
    RandomAccessFile usageFile;

    public UsageTracker(Context context) {
        // Assigned before any other field; the UsageUploader constructor below runs while prefs,
        // appId and the other fields are still unset.
        UsageTracker.instance = this;
        usageDir = context.getDir("usage", Context.MODE_PRIVATE);
        this.uploader = new UsageUploader(this);

        // FlipboardManager.instance must already exist, since both prefs and the device details
        // come from it.
        this.prefs = FlipboardManager.instance.preferences;
        this.localPrefs = context.getSharedPreferences("flipboard_local_usage", Context.MODE_PRIVATE);
        long startTime = System.currentTimeMillis();

        FlipboardManager manager = FlipboardManager.instance;
        this.appId = manager.getUdid();
        this.platform = manager.getPlatform();
        this.locale = Locale.getDefault().toString();

        Calendar cal = Calendar.getInstance();
        int offset = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        this.timezoneOffset = (int) (offset / DateUtils.HOUR_IN_MILLIS);

        // 0 when no upload time was ever stored.
        uploadTime = prefs.getLong("uploadTime", 0);

        // Manage launch count.
        incrementLaunchCount();

        // Figure out what we did on last run.
        String[] fileNames = usageDir.list();
        for (String fileName: fileNames) {
            File file = new File(usageDir, fileName);
            long size = file.length();
            if (fileName.startsWith("current-")) {
                // This is data for the current incomplete file.  We need to
                // calculate how much data for the current session already exists.
                if (size == 0) {
                    file.delete();
                } else {
                    // With several non-empty current files, each earlier one is deleted and only
                    // the last seen is kept; File.list gives no order, so which survives is not
                    // fixed.
                    if (currentFile != null) {
                        Logger.mainLogger.warn("multiple current usage files: %s, %s", currentFile, fileName);
                        currentFile.delete();
                    }
                    currentFile = new File(usageDir, fileName);
                    // The session id is the text between the eight-character "current-" prefix and
                    // the next '.', so "current-s42.dat" gives "s42"; a name with no '.' after the
                    // prefix makes substring throw.
                    currentSessionId = fileName.substring(8, fileName.indexOf('.', 8));
                    // Estimates about 100 bytes per event, plus one: a 2,550-byte file gives 25 +
                    // 1 = 26.
                    currentEventCount = (int) (size / 100) + 1;
                }
            } else if (fileName.startsWith("pending-")) {
                // This is name of a file that is pending for upload, calculate the next index.
                String stamp = fileName.substring(8, fileName.indexOf('.', 8));
                // The stamp must parse as an int or the constructor throws; files "pending-7.x"
                // and "pending-12.x" leave the index at 13 and add both sizes to pendingBytes.
                nextPendingIndex = Math.max(nextPendingIndex, Integer.valueOf(stamp) + 1);
                pendingBytes += size;
            } else {
                log.warn("invalid usage file: %s", file);
                file.delete();
            }
        }

        // The leftover file is closed when the estimate passes 100 events, which means 10,000
        // bytes or more, or when it was last written over an hour before this constructor began.
        if (currentFile != null && (currentEventCount > 100 || currentFile.lastModified() < startTime - DateUtils.HOUR_IN_MILLIS)) {
            uploader.closeCurrentFile();
        }

        // Load the analytics service on a separate thread.
        if (!FlipboardManager.isChinaBuild) {
            Thread loadAnalytics = new UsageThread(this, "load-analytics-tracker");
            loadAnalytics.start();
        }
    }

    /**
     * Record an exception and send it to the server in an analytics event.
     * @param ex The exception object we caught.
     */
    public final void recordException(Throwable ex) {
        // Reports on the calling thread as a caught exception.
        recordExceptionIn(Thread.currentThread(), ex, false);
    }

    /**
     * Record an exception and send it to the server in an analytics event.
     * @param thread The thread on which the exception was thrown.
     * @param ex The exception object we caught.
     * @param uncaught Whether or not the exception was uncaught.
     */
    public final void recordExceptionIn(Thread thread, Throwable ex, boolean uncaught) {
        // The catch of Throwable keeps any failure while reporting from escaping to the caller.
        try {
            // Reporting must never throw itself.
            UsageEvent event = new UsageEvent("performance");
            List<JsonObject> metrics = new ArrayList<JsonObject>(1);

            StringBuilder metricName = new StringBuilder("exception.");
            if (uncaught) {
                metricName.append("uncaught.");
            } else {
                metricName.append("caught.");
            }

            // The name is taken here, so text appended to metricName later never reaches any
            // metric.
            String name = metricName.toString();

            // Get the root of this exception.
            Throwable rootCause = ex;
            // Follows getCause to the innermost cause, so an IOException wrapped in a
            // RuntimeException is counted as an IOException.
            while (true) {
                Throwable cause = rootCause.getCause();
                if (cause == null) {
                    break;
                }
                rootCause = cause;
            }

            System.out.println("Name: " + rootCause.getClass().getName());
            // Do basic exception categorization, as we can't report
            // all the exception types.
            if (rootCause instanceof NullPointerException) {
                // A NullPointerException is also a RuntimeException, so it yields two metrics,
                // "...NullPointerException" and "...RuntimeException"; every other root yields
                // one.
                metrics.add(UsageEvent.createMetric(
                                name + "NullPointerException", 1, true));
            }

            if (rootCause instanceof RuntimeException) {
                metrics.add(UsageEvent.createMetric(
                                name + "RuntimeException", 1, true));
            } else if (rootCause instanceof java.io.IOException) {
                metrics.add(UsageEvent.createMetric(
                                name + "IOException", 1, true));
            } else {
                // Roots that are neither runtime nor I/O exceptions, such as an Error, fall under
                // "other".
                metrics.add(UsageEvent.createMetric(
                                name + "other", 1, true));
            }

            metricName.append(thread.getClass().getName());

            event.putData("metrics", metrics);

            System.out.println("event: " + event.toString());
            event.send();
            // Outside the uploader thread, waits until the uploader drains so the event goes out
            // before returning; the uploader thread skips this so it never waits on its own drain.
            if (Thread.currentThread() != uploader) {
                uploader.waitForDrain();
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }
    }

    public static String getUsageVersion() {
        return FlipboardManager.instance.getConfig().usageV2Host;
    }

    /**
     * Increment the number of times the app has been launched, in total
     * and for the current app version, save those values as
     * preferences and derive the launch date from them.
     */
    public final void incrementLaunchCount() {
        // launchDate joins the two-digit year, the three-digit day of year and the new total count
        // modulo 100: year ending 07, day 33 and a count of 157 give "07-033-57".
        Calendar cal = Calendar.getInstance();
        int launchCount = prefs.getInt("launchCount", 0);
        int currentVersionLaunchCount = prefs.getInt("currentVersionLaunchCount", 0);
        launchCount++;
        currentVersionLaunchCount++;
        // Both totals go up by one together; nothing here resets the per-version count.
        AndroidUtil.applyPreferences(prefs.edit()
            .putInt("launchCount", launchCount)
            .putInt("currentVersionLaunchCount", currentVersionLaunchCount));
        launchDate = StringUtil.format("%02d-%03d-%02d", cal.get(Calendar.YEAR) % 100, cal.get(Calendar.DAY_OF_YEAR), launchCount % 100);
    }

    public final String getLaunchDate() {
        return launchDate;
    }

	public final void scheduleDailyUpload() {
        FlipboardManager.instance.getConfig();

        // Flush usage data on connectivity events.
        NetworkManager.instance.addConnectivityListener(new UsageListener(this));

        Calendar cal = Calendar.getInstance();
        long hour = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000;
        long minute = cal.get(Calendar.MINUTE) * 60 * 1000;
        // Hours and minutes already passed today plus one minute; at 14:30 this is 52,260,000 ms,
        // so the delay is 86,400,000 − 52,260,000 = 34,140,000 ms and the first run lands near
        // 23:59, then every 24 hours.
        long millis = hour + minute + 60 * 1000L;
        long delay = DateUtils.DAY_IN_MILLIS - millis;
        (new Timer("usage")).schedule(new DailyUploadTask(this),
            delay,
            DateUtils.DAY_IN_MILLIS);

        // The uploader is started only after the listener and the timer are in place.
        uploader.start();
	}

	public final void incrementCounter(String name) {
        // The increment runs later on the UI thread, so getCount can return the old value straight
        // after this call.
        FlipboardManager.instance.postToUiThread(new CountIncrementTask(this, name));
    }

	public final int getCount(String key) {
        return localPrefs.getInt(key + "__count_", 0);
    }

	public final long getAgeSeconds(String key) {
        // A key that was never updated reads as time 0, so its age is the whole number of seconds
        // since the epoch.
        return (System.currentTimeMillis() - localPrefs.getLong(key + "__updated_", 0)) / 1000;
    }

	public final int clearCache() {
		// Removes every key in the local file, counters and update times alike, and returns how
		// many were removed.
		Map<String,?> map = localPrefs.getAll();
        Set<String> keys = map.keySet();
        SharedPreferences.Editor editor = localPrefs.edit();
        for (String key: keys) {
        	editor.remove(key);
        	log.warn("removed cached key: %s", key);
        }
        AndroidUtil.applyPreferences(editor);
        return keys.size();
	}

	public final void flush(boolean asynchronous) {
		// The open current file is closed before the flush request, so its events are part of what
		// gets flushed.
		uploader.closeCurrentFile();
		uploader.requestFlush(asynchronous);
	}

	/**
	 * Remove all usage data without uploading.
	 */
	public final void deleteAll() {
	    // Holds the uploader's monitor while files are deleted and the indexes reset, so other
	    // code locking the uploader never sees a partial state.
	    synchronized(uploader) {
		    uploader.closeCurrentFile();
	        for (String path: usageDir.list()) {
	        	File file = new File(usageDir, path);
	        	file.delete();
	        }
	        currentEventCount = 0;
	        nextPendingIndex = 0;
	        pendingBytes = 0L;
	    }
	}

	public final void dumpAll() {
	    synchronized(uploader) {
		    uploader.closeCurrentFile();
	        // A failure on one file is logged and the loop goes on to the next.
	        for (String path: usageDir.list()) {
	        	File logFile = new File(usageDir, path);
	        	try {
	            	dumpFile("dump usage", logFile);
	        	} catch (IOException e) {
	        		Logger.mainLogger.warn(e);
	        	}
	        }
	    }
	}

	public static void dumpFile(String message, File logFile) throws IOException {
    	// The reader is closed in finally even when a read throws.
    	BufferedReader reader = new BufferedReader(new FileReader(logFile));
    	try {
    		String line = reader.readLine();
    		while (line != null) {
    			line = reader.readLine();
    		}
    	} finally {
    		reader.close();
    	}
	}

	/**
	 * Scans through a file, and returns whether or not it
	 * contains valid JSON data.
	 */
	final boolean parseFile(File file) throws IOException {
        // Lines are joined without separators before parsing.
        StringBuilder content = new StringBuilder();
	    BufferedReader reader = new BufferedReader(new FileReader(file));
	    boolean result = true;
	    try {
	        String line = reader.readLine();
	        while (line != null) {
	            content.append(line);
	            line = reader.readLine();
	        }
	        try {
	            // Skip the five-character prefix before the JSON data.
	            new JSONObject(content.substring(5));
	        } catch (JSONException e) {
	            Logger.mainLogger.error("Error parsing: %s", file.getAbsolutePath());
	            Logger.mainLogger.error(content.toString());
	            e.printStackTrace();

	            FlipboardManager.instance.postDebugMessage(
                    "Invalid usage event, check the log for more info");
                // Besides logging, the parse failure is itself reported as a caught-exception
                // metric, which may wait for the uploader to drain.
                recordException(e);
                result = false;
	        }
	    } finally {
	        reader.close();
	    }        
	    return result;
	}

    /**
     * Returns whether usage data is redirected for monitoring.
     */
    public static boolean isRedirectForMonitoring() {
        // The "usage_redirect_for_monitoring" preference, false when unset.
        SharedPreferences prefs = FlipboardManager.instance.preferences;
        if (prefs.getBoolean("usage_redirect_for_monitoring", false)) {
            return true;
        } else {
            return false;
        }
    }
}
