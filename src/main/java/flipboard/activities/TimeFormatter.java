/*
 * Static helpers for media-style time values: one formats a millisecond duration as a clock string
 * and one scales a duration by a percentage.
 */
package flipboard.activities;

public final class TimeFormatter {
    public static String formatDuration(long millis) {
        int hours = (int) (millis / 3600000);
        int remainder = (int) (millis % 3600000);
        int minutes = remainder / 60000;
        // Seconds come from what is left after whole hours and minutes; fractions of a second are
        // dropped.
        int seconds = (int) (millis % 3600000 % 60000 / 1000);
        String result = hours > 0 ? hours + ":" : "";
        // Minutes are zero-padded only when hours are shown; 3,725,000 ms gives "1:02:05", while
        // 65,000 ms gives "1:05".
        result = result + (hours > 0 && minutes < 10 ? "0" : "") + minutes + ":";
        result = seconds < 10 ? result + "0" + seconds : result + String.valueOf(seconds);
        return result;
    }

    // percentage of a duration, truncated to whole seconds and returned in milliseconds
    public static int scaleValue(int percent, int durationMillis) {
        // The duration is cut to whole seconds before scaling; scaleValue(50, 125500) is 50% of
        // 125 s, or 62.5, truncated to 62 and returned as 62000.
        return ((int) ((percent / 100.0d) * (durationMillis / 1000))) * 1000;
    }
}
