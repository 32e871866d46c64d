/*
 * Static helpers for null-tolerant comparisons, string and URL handling, SHA-1 hex digests,
 * byte-size and relative-time text, deflate compression, clamping and JSON pretty printing. The
 * methods share no state except the compiled URL pattern used by findUrls, matchesUrl and
 * stripUrls. formatRelative picks between the two relative-time formatters by calendar-day
 * distance.
 */
package flipboard.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import flipboard.app.StringIds;
import flipboard.model.ImageData;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.Deflater;

import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtil {
    /**
     * True when both are null or when left.equals(right); a non-null left with a null right gives
     * false.
     */
    public static boolean safeEquals(String left, String right) {
        if (left == null) {
            return right == null;
        } else {
            return left.equals(right);
        }
    }

    public static boolean safeEquals(Object left, Object right) {
        if (left == null) {
            return right == null;
        } else {
            return left.equals(right);
        }
    }

    public static boolean equal(Object left, Object right) {
        return safeEquals(left, right);
    }

    /**
     * Both null counts as equal; otherwise letters compare case-insensitively, and a null right
     * gives false.
     */
    public static boolean nullSafeEqualsIgnoreCase(String left, String right) {
        return left == null ? right == null : left.equalsIgnoreCase(right);
    }

    /**
     * Equal only when both images are null, or both exist with the same non-null URL; two images
     * whose URLs are both null count as different.
     */
    public static boolean imagesHaveSameUrl(ImageData lhs, ImageData rhs) {
        boolean imagesHaveSame = true;
        if (lhs == null) {
            if (rhs != null) {
                imagesHaveSame = false;
            }
        } else if (rhs == null) {
            imagesHaveSame = false;
        } else {
            String lhsUrl = lhs.getUrl();
            String rhsUrl = rhs.getUrl();
            if (lhsUrl == null || rhsUrl == null || !lhsUrl.equals(rhsUrl)) {
                imagesHaveSame = false;
            }
        }
        return imagesHaveSame;
    }

    /**
     * Null, empty and all-whitespace strings are blank, since trim removes every character up to
     * and including the space, so a string of only tabs and spaces is blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    /**
     * Compare two strings, ignoring spaces and letter case.
     *
     * @param s1 String 1
     * @param s2 String 2
     * @return true if {@code s1} and {@code s2} are equal after ignoring spaces and letter case
     */
    public static boolean equalsIgnoreSpaces(String s1, String s2) {
        // Both strings must be non-null; the two indices advance separately so a space in one
        // string can be skipped without consuming a character of the other.
        int l1 = s1.length();
        int l2 = s2.length();

        int i1 = 0;
        int i2 = 0;
        for (int len = l1; i1 < len && i2 < l2; ) {
            char c1 = s1.charAt(i1++);
            char c2 = s2.charAt(i2++);

            // A space that meets a different character is skipped alone by backing up the other
            // index; for "a b" vs "AB", 'a' matches 'A' after lowercasing, the space meets 'B' so
            // i2 backs up, then 'b' matches 'B'.
            if (c1 != c2) {
                if (c1 == ' ') {
                    i2--;
                } else if (c2 == ' ') {
                    i1--;
                } else {
                    c1 = Character.toLowerCase(c1);
                    c2 = Character.toLowerCase(c2);
                    if (c1 != c2) {
                        return false;
                    }
                }
            }
        }
        while (i1 < l1 && s1.charAt(i1) == ' ') i1++;
        while (i2 < l2 && s2.charAt(i2) == ' ') i2++;
        // Trailing spaces were skipped just above, so both indices reach their ends only if
        // nothing else remains; "ab" vs "abc" stops with i2 at 2 on 'c' and fails.
        return i1 == l1 && i2 == l2;
    }

    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    public static String utf8String(byte[] bytes) {
        try {
            return new String(bytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e.getMessage()); // Should never happen
        }
    }

    public static String toStringOrNull(Object object) {
        return (object == null) ? null : object.toString();
    }

    /**
     * Big-endian read of four bytes; & 0xff stops sign extension, so a byte of -1 adds 255 instead
     * of -1, and bytes 01 02 03 ff give 0x010203ff.
     */
    private static int readInt(byte[] buffer, int offset) {
        return ((buffer[offset + 0] & 0xff) << 24) +
                ((buffer[offset + 1] & 0xff) << 16) +
                ((buffer[offset + 2] & 0xff) << 8) +
                ((buffer[offset + 3] & 0xff) << 0);
    }

    /**
     * SHA-1 gives 20 bytes, read as five big-endian ints and each formatted with %08x, for 40 hex
     * digits in total; getBytes uses the platform default charset.
     */
    public static String sha1Hex(String uuid) {
        try {
            byte[] bytes = uuid.getBytes();
            MessageDigest digester = MessageDigest.getInstance("SHA1");
            digester.update(bytes, 0, bytes.length);
            byte[] h = digester.digest();
            return StringUtil.format("%08x%08x%08x%08x%08x",
                    readInt(h, 0),
                    readInt(h, 4),
                    readInt(h, 8),
                    readInt(h, 12),
                    readInt(h, 16));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SHA1: " + e.getMessage());
        }
    }

    /**
     * Rejects the surrogate range U+D800 to U+DFFF and anything above U+2FFFF.
     */
    public static boolean isValidCodePoint(int codePoint) {
        if (codePoint >= Character.MIN_SURROGATE && codePoint <= Character.MAX_SURROGATE) {
            return false;
        } else {
            return codePoint <= 0x2FFFF;
        }
    }

    public static CharSequence formatDate(Context context, long date) {
        return DateUtils.formatDateTime(context, date, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
    }

    public static CharSequence formatElapsed(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }

    /**
     * Minute and hour counts are truncated durations, but days compare local calendar days through
     * Julian day numbers with each instant's own GMT offset, so 11 pm yesterday seen at 1 am today
     * is "yesterday" after only two hours.
     */
    public static CharSequence formatRelativeDay(Context context, long time) {
        long now = System.currentTimeMillis();
        long elapsed = now - time;
        long elapsedMinutes = elapsed / DateUtils.MINUTE_IN_MILLIS;
        long elapsedHours = elapsed / DateUtils.HOUR_IN_MILLIS;

        Time thenTime = new Time();
        thenTime.set(time);
        Time nowTime = new Time();
        nowTime.set(now);

        long elapsedDays = Time.getJulianDay(now, nowTime.gmtoff)
                - Time.getJulianDay(time, thenTime.gmtoff);

        // Under two whole minutes reads as just now, as does any future time, since its counts are
        // negative.
        if (elapsedMinutes <= 1) {
            return context.getString(StringIds.relative_just_now);
        } else if (elapsedHours < 1) {
            // Reached for 2 to 59 whole minutes; for example, 150 seconds formats as 2.
            return StringUtil.format(context.getString(StringIds.relative_minutes_ago), elapsedMinutes);
        } else if (elapsedDays == 0) {
            if (elapsedHours == 1) {
                return context.getString(StringIds.relative_one_hour_ago);
            } else {
                return StringUtil.format(context.getString(StringIds.relative_hours_ago), elapsedHours);
            }
        } else if (elapsedDays == 1) {
            return context.getString(StringIds.relative_yesterday);
        } else {
            return StringUtil.format(context.getString(StringIds.relative_days_ago), elapsedDays);
        }
    }

    public static CharSequence formatRelativeTime(Context context, long time) {
        long now = System.currentTimeMillis();
        long elapsed = now - time;
        long elapsedMinutes = elapsed / DateUtils.MINUTE_IN_MILLIS;
        long elapsedHours = elapsed / DateUtils.HOUR_IN_MILLIS;

        Time thenTime = new Time();
        thenTime.set(time);
        Time nowTime = new Time();
        nowTime.set(now);

        long elapsedDays = Time.getJulianDay(now, nowTime.gmtoff)
                - Time.getJulianDay(time, thenTime.gmtoff);

        // 300000 ms is five minutes; anything newer, including future times, reads as just now.
        if (elapsed < 300000) {
            return context.getString(StringIds.time_just_now);
        } else if (elapsedMinutes < 60) {
            if (elapsedMinutes == 1) {
                return context.getString(StringIds.time_one_minute_ago);
            } else {
                return StringUtil.format(context.getString(StringIds.time_minutes_ago), elapsedMinutes);
            }
        } else if (elapsedDays == 0) {
            if (elapsedHours == 1) {
                return context.getString(StringIds.time_one_hour_ago);
            } else {
                return StringUtil.format(context.getString(StringIds.time_hours_ago), elapsedHours);
            }
        } else if (elapsedDays == 1) {
            return context.getString(StringIds.time_yesterday);
        } else if (elapsedDays < 7) {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_WEEKDAY);
        } else if (elapsedDays < 365) {
            return DateUtils.formatDateTime(context, time,
                    (DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_NO_YEAR));
        } else {
            return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_ABBREV_MONTH);
        }
    }

    public static CharSequence formatRelative(Context context, long time) {
        long now = System.currentTimeMillis();

        Time thenTime = new Time();
        thenTime.set(time);
        Time nowTime = new Time();
        nowTime.set(now);

        long elapsedDays = Time.getJulianDay(now, nowTime.gmtoff)
                - Time.getJulianDay(time, thenTime.gmtoff);
        // Up to five calendar days back uses formatRelativeDay's wording; older times go to
        // formatRelativeTime, which at that age prints a weekday or a date.
        if (elapsedDays <= 5) {
            return formatRelativeDay(context, time);
        } else {
            return formatRelativeTime(context, time);
        }
    }

    /**
     * Binary units: from 10 of a unit upward the value is truncated to a whole number, below that
     * one decimal is shown, except that KB keeps the decimal up to 100K; 1536 gives 1.5KB, 150000
     * gives 146KB, and under 1024 the plain count is printed.
     */
    public static String formatByteSize(long byteCount) {
        if (byteCount >= 10995116277760L) { // 10T or larger
            return StringUtil.format("%dTB", byteCount / 1099511627776L);
        } else if (byteCount >= 1099511627776L) { // 1T minimum
            return StringUtil.format("%.1fTB", byteCount / 1099511627776f);
        } else if (byteCount >= 10737418240L) { // 10G minimum
            return StringUtil.format("%dGB", byteCount / 1073741824L);
        } else if (byteCount >= 1073741824L) { // 1G minimum
            return StringUtil.format("%.1fGB", byteCount / 1073741824f);
        } else if (byteCount >= 10485760L) { // 10M minimum
            return StringUtil.format("%dMB", byteCount / 1048576L);
        } else if (byteCount >= 1048576L) { // 1M minimum
            return StringUtil.format("%.1fMB", byteCount / 1048576f);
        } else if (byteCount >= 102400L) { // 100K minimum
            return StringUtil.format("%dKB", byteCount / 1024L);
        } else if (byteCount >= 1024L) { // 1K minimum
            return StringUtil.format("%.1fKB", byteCount / 1024f);
        }

        return byteCount == 0 ? "0" : StringUtil.format("%d", byteCount);
    }

    /**
     * Smallest power of two at or above n for n >= 1; 5 gives highestOneBit(4) = 4, shifted to 8,
     * and 8 gives highestOneBit(7) = 4, also 8; 1 is special-cased because highestOneBit(0) is 0.
     */
    public static int nextPowerOfTwo(int n) {
        return n == 1 ? 1 : Integer.highestOneBit(n - 1) << 1;
    }

    public static String truncateWithEllipsis(String text, int maxLength) {
        if (text != null && text.length() > maxLength) {// needs truncation
            // find last space
            int lastSpaceIndex = text.lastIndexOf(' ', maxLength);
            // A space is used only if it lies at or after maxLength / 2 and more than three
            // characters before maxLength; with maxLength 10, "hello world again" has its space at
            // 5 and gives "hello" plus an ellipsis, while no space (index -1) keeps the first 7
            // characters.
            if (lastSpaceIndex < maxLength / 2 || lastSpaceIndex + 3 >= maxLength) {
                // no space found or poor index, truncate to reserve room for the ellipsis
                text = text.substring(0, maxLength - 3) + "\u2026"; // horizontal ellipsis
            } else {
                // space found at a good index, truncate at the space
                text = text.substring(0, lastSpaceIndex) + "\u2026"; // horizontal ellipsis
            }
        }

        return text;
    }

    /**
     * Produces zlib-format output at the best compression level; finish marks all input as
     * supplied, so the loop drains output 1 KB at a time until the stream is complete.
     */
    public static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buf);
            output.write(buf, 0, count);
        }
        deflater.end();

        byte[] result = output.toByteArray();
        return result;
    }

    /**
     * Only the first char is upper-cased, using the default locale; null and empty input come back
     * unchanged.
     */
    public static String capitalize(String str) {
        if (str != null && str.length() > 0) {
            return str.substring(0, 1).toUpperCase() + str.substring(1);
        }
        return str;
    }

    static Pattern URL_PATTERN = Pattern
            .compile("\\b(([\\w-]+://?|www[.])[^\\s()<>]+(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s]|/)))");

    /**
     * Matches shorter than minLength are dropped, and duplicate matches collapse; a HashSet keeps
     * no order.
     */
    public static Set<String> findUrls(String text, int minLength) {
        Set<String> urls = new HashSet<>();
        Matcher matcher = URL_PATTERN.matcher(text);
        while (matcher.find()) {
            if (matcher.group().length() >= minLength) {
                urls.add(matcher.group());
            }
        }
        return urls;
    }

    /**
     * matches needs the whole text to be a single URL; null gives false.
     */
    public static boolean matchesUrl(CharSequence text) {
        return text != null && URL_PATTERN.matcher(text).matches();
    }

    public static void logText(String text) {
        Logger.mainLogger.debug("%s", text);
    }

    public static String stripUrls(String text) {
        return URL_PATTERN.matcher(text).replaceAll("");

    }

    /**
     * Clamps a value between two bounds, which may be given in either order.
     *
     * @param value value to be clamped
     * @param minA  one of bounding values
     * @param minB  another of bounding values
     * @return value clamped to the bounds
     */
    public static float clamp(float value, float minA, float minB) {
        float lower = minA;
        float higher = minB;
        // Equal bounds, or minA being the larger, swap the two; clamp(15, 10, 0) gets lower 0 and
        // higher 10 and returns 10.
        if (!(minA < minB)) {
            lower = minB;
            higher = minA;
        }
        value = Math.min(value, higher);
        value = Math.max(lower, value);
        return value;
    }

    /**
     * Clamps a value between two bounds, which may be given in either order.
     *
     * @param value value to be clamped
     * @param minA  one of bounding values
     * @param minB  another of bounding values
     * @return value clamped to the bounds
     */
    public static int clamp(int value, int minA, int minB) {
        int lower = minA;
        int higher = minB;
        // Same ordering as the float overload; clamp(-3, 5, 1) returns 1.
        if (!(minA < minB)) {
            lower = minB;
            higher = minA;
        }
        value = Math.min(value, higher);
        value = Math.max(lower, value);
        return value;
    }

    /**
     * Expects toString to give a JSON object; any other text comes back unchanged after the parse
     * error is printed.
     */
    public static String toPrettyJson(Object object) {
        return prettyJson(object.toString());
    }


    private static String prettyJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            String jsonOld = json.toString(8);
            String replaceAll = jsonOld.replaceAll("\\\\/", "/");// replaces back escaped slashes
            return replaceAll;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonString;
    }

    public static int maxOf(int... ints) {
        // With no arguments the result stays Integer.MIN_VALUE.
        int max = Integer.MIN_VALUE;
        for (int i : ints) {
            max = Math.max(max, i);
        }
        return max;
    }

}
