/*
 * Adds one to a per-key counter in the tracker's local preferences and stamps that key's update
 * time in epoch milliseconds, using the same "__count_" and "__updated_" suffixes that getCount
 * and getAgeSeconds read.
 */
package flipboard.io;

import flipboard.util.AndroidUtil;

final class CountIncrementTask implements Runnable {
	final UsageTracker tracker;
	final String key;

	CountIncrementTask(UsageTracker tracker, String key) {
		this.tracker = tracker;
		this.key = key;
	}

	@Override public final void run() {
        String countKey = key + "__count_";
        String timeKey = key + "__updated_";
        int count = tracker.localPrefs.getInt(countKey, 0);
        AndroidUtil.applyPreferences(tracker.localPrefs.edit().putInt(countKey, count + 1).putLong(timeKey, System.currentTimeMillis()));
    }
}
