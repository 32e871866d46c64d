/*
 * Serves as the process-wide Application singleton: the constructor registers sInstance, and
 * onCreate applies logging, locale, font and TV-mode settings from the flipboard_settings
 * preferences. It then creates or reuses the FlipboardManager, grades device performance, caches
 * build and screen data, records launch metadata and loads the section page layouts from assets.
 * The static launch helpers read FlipboardManager.instance.preferences, so they depend on that
 * instance being set. Screen, version and memory helpers cache their results in fields on first
 * use. Framework memory callbacks become a 0 to 90 pressure value passed to observers from
 * addMemoryListener, and configuration changes reapply font scale, the Samsung layout fix and the
 * TV RTL fallback.
 */
package flipboard.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.webkit.WebView;

import flipboard.activities.FlipboardActivity;
import flipboard.io.UsageEvent;
import flipboard.io.UsageTracker;
import flipboard.json.ApiReader;
import flipboard.model.ImageSelector;
import flipboard.model.PageEdges;
import flipboard.model.PageLayout;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.FlipboardLayoutFactory;
import flipboard.util.Logger;
import flipboard.util.Observable;
import flipboard.util.Observer;
import flipboard.util.ValueObservable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * The Application class is singleton. We use it to provide access to certain
 * "global" Flipboard variables, such as access to the FlipboardManager.
 */
public class FlipboardApplication extends Application {

    private final boolean debugEnabled = false;

    /**
     * Asset name that loadLayouts reads in both orientations.
     */
    private final String layoutsFileName = "section_layouts.json";

    /**
     * True only on API 13 or later with a heap limit above 63 MiB (66,060,288 bytes); evaluated
     * once when the class loads.
     */
    public static final boolean isHighMemory = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) && (Runtime.getRuntime().maxMemory() > 63 * 1024 * 1024);

    /**
     * A global handle to ourself; can only be initialized once
     */
    public static FlipboardApplication sInstance;

    /**
     * Set in onCreate to the existing FlipboardManager.instance if there is one, otherwise to a
     * new manager built with this application.
     */
    private FlipboardManager flipboardManager;

    /**
     * Every template parsed from the layouts asset, before screen filtering; matchingLayouts holds
     * the filtered subset.
     */
    public List<PageLayout> layouts;

    /**
     * Starts true in the constructor and is cleared by any failing check in onCreate; nothing sets
     * it back to true.
     */
    private boolean isPerformanceOk;

    /**
     * Reused from preferences when the stored version code matches, otherwise recomputed by
     * AndroidUtil.getBuildDate.
     */
    private String buildDate;

    /**
     * Lazy cache for isAfterBuildDate; zero means not yet computed.
     */
    private long buildDateMillis;

    /**
     * Lazy cache for getVersionInfo; once built it is not rebuilt.
     */
    private String versionInfo;

    /**
     * Pixel size captured once in onCreate; neither dimension is refreshed on rotation or in
     * onConfigurationChanged.
     */
    private int screenWidth;

    private int screenHeight;

    public boolean enabled = false;

    /**
     * Loaded from the tabletUpgrade preference, and set true in onCreate when a TV-mode device is
     * first marked as a tablet after more than one launch.
     */
    public boolean tabletUpgrade;

    public LinkedHashMap<String, ImageSelector> sectionsById;

    /**
     * Decided by detectApplicationMode and read by applyRtlLocale, shouldRotate and the tablet
     * marking in onCreate, so it must be set before those run.
     */
    private boolean isTvMode;

    /**
     * Lazy cache for getScreenSizeInches; zero means not computed.
     */
    private float screenSizeInches;

    /**
     * Created on the first call to getLayoutInflaterFactory.
     */
    private FlipboardLayoutFactory layoutFactory;

    /**
     * Delivers pressure values 0, 25, 50 or 90 to listeners added with addMemoryListener.
     */
    private Observable<FlipboardApplication, Integer, Object> memoryNotifier;

    /**
     * Captured before onCreate can call Locale.setDefault, so it keeps the system locale even
     * after a locale override or the TV RTL fallback changes the default.
     */
    public final Locale defaultLocale;

    public FlipboardApplication() {
        // A second instance in the same process is rejected before sInstance is overwritten.
        if (sInstance != null)
            throw new IllegalStateException("More than one MainApp instance!");

        sInstance = this;
        isPerformanceOk = true;
        // Created in the constructor, so addMemoryListener works even before onCreate runs.
        memoryNotifier = new ValueObservable<>(this);

        // Save the default locale at construction time.
        defaultLocale = Locale.getDefault();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        startTime = System.currentTimeMillis();

        // configure loggers
        SharedPreferences settings = getSharedPreferences("flipboard_settings", MODE_PRIVATE);
        // Each preference named log_<name> toggles the logger called <name>; for example
        // log_network=true enables Logger.getLogger("network"), since substring(4) strips the log_
        // prefix.
        for (String key : settings.getAll().keySet()) {
            if (key.startsWith("log_")) {
                Logger.getLogger(key.substring(4)).setEnabled(settings.getBoolean(key, false));
            }
        }

        if (!settings.contains("installed_version")) {
            "store".equals("internal");
        }

        // Fix screen layout for some Samsung devices
        fixSamsungScreenLayout(getResources().getConfiguration());

        // The locale override applies only on API 14 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // apply locale override from settings
            String localeString = settings.getString("locale_override", null);
            // No settings set so we use system language
            if (localeString != null) {
                Logger.mainLogger.warn("overriding locale: %s", localeString);
                // A bare language code gets its upper-cased form as country: "de" becomes "de_DE"
                // with split position 2, giving Locale("de", "DE"); "pt_BR" splits at 2 into
                // Locale("pt", "BR").
                int localeSplitPosition = localeString.indexOf('_');
                if (localeSplitPosition < 0) {
                    localeSplitPosition = localeString.length();
                    localeString = localeString + "_" + localeString.toUpperCase();
                }
                Locale locale = new Locale(localeString.substring(0, localeSplitPosition), localeString.substring(localeSplitPosition + 1));
                // Both the JVM default and the base context resources are updated, so formatting
                // and resource lookups both use the override.
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        }

        // Writes analytics_tracker as 0 on every launch.
        AndroidUtil.applyPreferences(settings.edit().putInt("analytics_tracker", 0));

        // detect application mode
        detectApplicationMode(settings);

        // Must follow detectApplicationMode because it acts only in TV mode; it also runs after
        // the locale override, so in TV mode an override to one of its RTL languages is replaced
        // by US English.
        applyRtlLocale();

        // set up the new manager
        flipboardManager = (FlipboardManager.instance != null) ? FlipboardManager.instance : new FlipboardManager(this);

        // performance check
        boolean hasManyCpus = (new File("/sys/devices/system/cpu/cpu1")).exists();
        // Because of the sysfs check for cpu1, the speed test runs only on single-core devices;
        // cpuinfo_max_freq is in kHz, so 780000 is 780 MHz and anything at or below it fails. A
        // missing or empty file makes parseLong throw NumberFormatException, which is logged and
        // leaves the flag unchanged.
        if (!hasManyCpus) {
            try {
                long cpuSpeed = Long.parseLong(readFileLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
                if (cpuSpeed <= 780000) { 
                    Logger.mainLogger.warn("processor too slow %dMhz", cpuSpeed / 1000);
                    isPerformanceOk = false;
                }
            } catch (NumberFormatException e) {
                Logger.mainLogger.warn("Exception in cpu speed check %s", e);
            }
        }
        // Small screens fail the check; the Samsung fix earlier in onCreate has already forced the
        // listed models to normal, so they pass here.
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            Logger.mainLogger.warn("screen size too small");
            isPerformanceOk = false;
            break;
        }
        // Heaps under 32 MiB (33,554,432 bytes) fail the check; the log shows whole megabytes.
        if (Runtime.getRuntime().maxMemory() < 32 * 1024 * 1024) { 
            Logger.mainLogger.warn("heap size too small: %d mB", Runtime.getRuntime().maxMemory() / (1024 * 1024));
            isPerformanceOk = false;
        }

        // The flipster setting defaults to false here; when it is set, it also enables WebView
        // debugging at the end of onCreate on API 19 and later.
        if (settings.getBoolean("flipster", "store".equals("internal"))) {
            flipboardManager.isFlipsterEnabled = true;
        }

        // apply font size
        applyFontSize();

        // Cache the build date in preferences
        int currentVersion;
        // A missing package falls back to version code 0.
        try {
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.mainLogger.warn(e);
            currentVersion = 0;
        }
        // The stored date is reused only for the same version code, so an update recomputes it; if
        // no date was stored, getString yields null and the next block computes and saves it.
        if (settings.getInt("build_date_version", 0) == currentVersion) {
            buildDate = settings.getString("build_date", null);
        }

        if (buildDate == null) {
            buildDate = AndroidUtil.getBuildDate(this);
            AndroidUtil.applyPreferences(settings.edit().putString("build_date", buildDate).putInt("build_date_version", currentVersion));
        }

        // Reset so isAfterBuildDate parses the current buildDate on first use.
        buildDateMillis = 0;

        // record first launch time
        if (FlipboardManager.instance.preferences.getLong("firstLaunchTime", 0) == 0) {
            // Written only when firstLaunchTime is absent or 0, so later launches keep the first
            // value, in milliseconds.
            AndroidUtil.applyPreferences(FlipboardManager.instance.preferences.edit().putLong("firstLaunchTime", System.currentTimeMillis()));
        }

        // The metrics are also published through AndroidUtil.displayMetrics for other code.
        DisplayMetrics displayMetrics = AndroidUtil.displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        // see if this is the first launch of a new version.
        String currentAppVersion = FlipboardManager.instance.getVersionNumber();
        // A missing stored value compares unequal, so the very first launch also records the
        // version; the minor version below works the same way.
        if (!currentAppVersion.equals(FlipboardManager.instance.preferences.getString("lastLaunchedVersion", null))) {
            FlipboardManager.instance.setLastLaunchedVersion(currentAppVersion);
        }

        // see if this is the first launch of new minor version.
        String currentMinorVersion = FlipboardManager.instance.getVersionName();
        if (!currentMinorVersion.equals(FlipboardManager.instance.preferences.getString("lastLaunchedMinorVersion", null))) {
            FlipboardManager.instance.setLastLaunchedMinorVersion(currentMinorVersion);
        }

        // detect if this is a tablet upgrade (update on an existing device that was detected upon first launch to be a tablet).
        tabletUpgrade = FlipboardManager.instance.preferences.getBoolean("tabletUpgrade", false);
        // In TV mode the tablet flag is written once; launchCount defaults to 1, so only a device
        // that has launched before and is newly seen in TV mode counts as an upgrade and sends the
        // tabletupgrade event.
        if (isTvMode) {
            if (!FlipboardManager.instance.preferences.getBoolean("tablet", false)) {
                // if it's a tablet, mark it permanently.
                SharedPreferences.Editor editor = FlipboardManager.instance.preferences.edit();
                editor.putBoolean("tablet", true);

                // if this was an upgrade, set upgrade flag
                if (getLaunchCount() > 1) {
                    editor.putBoolean("tabletUpgrade", true);
                    Logger.mainLogger.warn("tablet upgrade");
                    tabletUpgrade = true;
                    UsageEvent event = new UsageEvent("tabletupgrade");
                    event.putData("appVersion", getVersionInfo());
                    event.putData("system", getSystemInfo());
                    event.putData("screen", describeScreen(displayMetrics));
                    event.send();
                }
                // Both puts go through one editor, which is applied once.
                AndroidUtil.applyPreferences(editor);
            }
        }

        // load section layouts
        loadLayouts();

        // send helloworld event, but only if this is the first launch.
        if (getLaunchCount() <= 1) {
            // getLaunchCount defaults to 1, so a missing count also sends helloworld; the flush
            // argument is the negation of isDataUseDialogShown.
            UsageEvent.trackSimpleEvent("helloworld");
            UsageTracker.instance.flush(!FlipboardManager.instance.isDataUseDialogShown);
        }
        if (FlipboardManager.instance.isFlipsterEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Each step may overwrite state that the new configuration resets: scaledDensity, the
        // Samsung screen layout and the TV locale.
        super.onConfigurationChanged(newConfig);

        // re-apply everything when something changes (e.g., insert of hardware keyboard automatically).
        applyFontSize();

        // Fix screen layout for some Samsung devices
        fixSamsungScreenLayout(newConfig);

        applyRtlLocale();

    }

    /**
     * Sets scaledDensity from the display density times the font_size percentage (default 100),
     * rounded to the nearest eighth; the system font scale is not part of it. Example: density 2.0
     * with font_size 120 gives 2.4, times 8 is 19.2, rounded to 19, divided by 8 is 2.375.
     */
    public final void applyFontSize() {
        SharedPreferences settings = getSharedPreferences("flipboard_settings", MODE_PRIVATE);

        int fontSize = settings.getInt("font_size", 100);

        float fontScale = fontSize / 100.0f;
        float fontDensity = getResources().getDisplayMetrics().density * fontScale;
        float roundedDensity = Math.round(fontDensity * 8) / 8.0f;

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        metrics.scaledDensity = roundedDensity;
    }

    public final String getBuildDate() {
        return buildDate;
    }

    public long startTime;

    /**
     * Builds "versionName/versionCode,managerVersionName,buildDate" on the first call, with "null"
     * for the package part if lookup fails, then appends ", china" and the manager's versionSuffix
     * when present. The result is cached, so it reflects buildDate at the first call; onCreate
     * calls it only after buildDate is set.
     */
    public final String getVersionInfo() {
        if (versionInfo == null) {
            PackageInfo pi = null;
            try {
                pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.mainLogger.warn(e);
            }
            String version = ((pi == null) ? "null" : pi.versionName + "/" + pi.versionCode) + "," + FlipboardManager.instance.getVersionName() + "," + buildDate;

            if (FlipboardManager.isChinaBuild) {
                version += ", china";
            }

            versionInfo = (FlipboardManager.instance.versionSuffix == null) ? version : version + ", " + FlipboardManager.instance.versionSuffix;
        }
        return versionInfo;
    }

    /**
     * For example "4.4.2/19": release name, then the SDK level string.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE + "/" + Build.VERSION.SDK;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + "," + Build.MODEL;
    }

    /**
     * Reports CPU count, used/max heap, used/total space on /data, CPU0 min, max and current
     * frequency from sysfs, and MemTotal in bytes, as comma-separated key=value text. Block sizes
     * are cast to long before multiplying so large volumes do not overflow int: 4096-byte blocks
     * times 2,000,000 blocks is 8,192,000,000. Unreadable sysfs files show as "unknown".
     */
    public final String getSystemInfo() {
        File dataDir = new File("/data");
        StatFs stat = new StatFs(dataDir.getPath());
        long dataTotal = (long) stat.getBlockSize() * stat.getBlockCount();
        long dataUsed = dataTotal - (long) stat.getBlockSize() * stat.getFreeBlocks();

        // add in correct hardware information
        StringBuilder ci = new StringBuilder();

        Runtime rt = Runtime.getRuntime();
        ci.append("cpus=");
        ci.append(rt.availableProcessors());
        ci.append(",mem=");
        ci.append(CommonUtil.formatByteSize(rt.totalMemory() - rt.freeMemory()));
        ci.append("/");
        ci.append(CommonUtil.formatByteSize(rt.maxMemory()));
        ci.append(",disk=");
        ci.append(CommonUtil.formatByteSize(dataUsed));
        ci.append("/");
        ci.append(CommonUtil.formatByteSize(dataTotal));

        ci.append(",cpufreq(min,max,cur)=");
        ci.append(readFileLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq"));
        ci.append(",");
        ci.append(readFileLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
        ci.append(",");
        ci.append(readFileLine("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
        ci.append(",MemTotal=");
        ci.append(getTotalMemory());

        return ci.toString();
    }

    /**
     * -1 means not yet read; 0 means /proc/meminfo was read but no MemTotal value was found, and
     * that result is cached as well.
     */
    private long memTotal = -1;

    public final long getTotalMemory() {
        if (memTotal < 0) {
            // Only the first line is read. "MemTotal:   1882320 kB" becomes "memtotal:1882320kb";
            // the digits between the tag and "kb" are parsed and multiplied by 1024, giving
            // 1,927,495,680 bytes.
            String meminfo = readFileLine("/proc/meminfo").replaceAll(" ", "").toLowerCase();
            String memTag = "memtotal:";
            int tagStart = meminfo.indexOf(memTag);
            int kbStart = meminfo.indexOf("kb");
            if (tagStart >= 0 && kbStart >= 0) {
                memTotal = Long.parseLong(meminfo.substring(tagStart + memTag.length(), kbStart)) * 1024;
            }
            else memTotal = 0;
        }
        return memTotal;
    }

    /**
     * Returns the first line of the file, "unknown" if opening or reading throws (the exception is
     * dropped), or null if the file is empty.
     */
    private static String readFileLine(String filename) {
        String line = "unknown";
        try {
            FileReader f = new FileReader(filename);
            BufferedReader b = new BufferedReader(f);
            line = b.readLine();
            b.close();
            f.close();
        } catch (Exception e) {
        }
        return line;
    }

    public final String getScreenInfo() {
        return describeScreen(getResources().getDisplayMetrics());
    }

    /**
     * Labels the configuration size bucket and densityDpi, falling back to the raw number when a
     * switch has no match; for example densityDpi 480 is reported as "480". The text also carries
     * the physical diagonal, raw pixels, xdpi x ydpi, density and scaledDensity, so it shows any
     * change applyFontSize made.
     */
    @SuppressWarnings("deprecation")
    private String describeScreen(DisplayMetrics metrics) {
        float screenInches = getScreenDiagonal(metrics);
        String screenLayoutSize;
        switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            screenLayoutSize = "small";
            break;
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:
            screenLayoutSize = "normal";
            break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            screenLayoutSize = "large";
            break;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            screenLayoutSize = "xlarge";
            break;
        default:
            screenLayoutSize = String.valueOf(getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);
            break;
        }
        String screenDensity;
        switch (metrics.densityDpi) {
        case 120:
            screenDensity = "low";
            break;
        case 160:
            screenDensity = "medium";
            break;
        case 213:
            screenDensity = "tv";
            break;
        case 240:
            screenDensity = "high";
            break;
        case 320:
            screenDensity = "xhigh";
            break;
        default:
            screenDensity = String.valueOf(metrics.densityDpi);
            break;
        }
        return "size=" + screenLayoutSize + "," + screenInches + "," + metrics.widthPixels + "x" + metrics.heightPixels + ",density=" + screenDensity + "," + metrics.xdpi + "x" + metrics.ydpi + ",densityDpi=" + metrics.densityDpi + ",density=" + metrics.density + ",scaledDensity=" + metrics.scaledDensity;
    }

    /**
     * Zero marks the cache as empty, so the diagonal is computed on the first call and reused
     * after that.
     */
    public final float getScreenSizeInches() {
        if (screenSizeInches == 0) {
            screenSizeInches = getScreenDiagonal(getResources().getDisplayMetrics());
        }
        return screenSizeInches;
    }

    /**
     * Converts each side to inches with the physical dpi and applies Pythagoras: 1080 px at 441
     * xdpi is about 2.449 in, 1920 px at 441 ydpi about 4.354 in, and sqrt(5.998 + 18.957) is
     * about 4.995 in.
     */
    private static float getScreenDiagonal(DisplayMetrics metrics) {
        float x = metrics.widthPixels / metrics.xdpi;
        float y = metrics.heightPixels / metrics.ydpi;
        return (float) Math.sqrt(x * x + y * y);
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    public final int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Defaults to 1 when the preference is missing, so an unset count reads as the first launch.
     */
    public static int getLaunchCount() {
        return FlipboardManager.instance.preferences.getInt("launchCount", 1);
    }

    public static int getVersionLaunchCount() {
        return FlipboardManager.instance.preferences.getInt("currentVersionLaunchCount", 1);
    }

    public static long getFirstLaunchTime() {
        return FlipboardManager.instance.preferences.getLong("firstLaunchTime", System.currentTimeMillis() / 1000);
    }

    public final boolean isPerformanceOk() {
        return isPerformanceOk;
    }

    /**
     * Returns true if current date and time are after the build's build date and time
     */
    public final boolean isAfterBuildDate() {
        // The cutoff is computed once: buildDate is parsed with the "yyyy-MM-dd HH:mm, Z" pattern
        // and 86,400,000 ms are subtracted.
        long now = System.currentTimeMillis();

        if (buildDateMillis == 0) {
            if (buildDate != null && !buildDate.equals("unknown")) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm, Z");
                    // allow one day before the build date
                    buildDateMillis = sdf.parse(buildDate).getTime() - 24 * 60 * 60 * 1000;
                } catch (ParseException e) {
                    // unparseable build date falls back to the default below
                }
            }
            // A null, "unknown" or unparsable buildDate leaves the cutoff at 0, so this fixed
            // fallback is used instead; either way the value stays cached in buildDateMillis.
            if (buildDateMillis == 0) buildDateMillis = 1354320000000l;
        }
        return now > buildDateMillis;
    }

    public final boolean isTvModeOn() {
        return isTvMode;
    }

    public final boolean isNotTvMode() {
        return !isTvModeOn();
    }

    /**
     * application_mode 1 forces TV mode, and 2 (the default) reads the ResourceIds.booleanModeId
     * resource; any other value leaves it off. The system feature checks after that can still turn
     * it on, whatever the setting says.
     */
    public final void detectApplicationMode(SharedPreferences settings) {
        int appMode = settings.getInt("application_mode", 2);
        isTvMode = appMode == 1;
        if (appMode == 2) {
            isTvMode = getResources().getBoolean(ResourceIds.booleanModeId);
        }

        // Detecting Google TV
        if (getPackageManager().hasSystemFeature("com.google.android.tv")) {
            isTvMode = true;
        }

        // Detecting television devices with faketouch input
        if (getPackageManager().hasSystemFeature("android.hardware.type.television") &&
            getPackageManager().hasSystemFeature("android.hardware.faketouch")) {
            isTvMode = true;
        }
    }

    /**
     * flip_orientation 2 (default) rotates only in portrait and only outside TV mode, 1 never
     * rotates, and any other value always rotates.
     */
    public final boolean shouldRotate() {
        boolean should = true;
        int orientationSetting = FlipboardManager.instance.preferences.getInt("flip_orientation", 2);
        if (2 == orientationSetting) {
            should = !isTvMode && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        } else if (1 == orientationSetting) {
            should = false;
        }

        return should;
    }


    public final void addMemoryListener(Observer<FlipboardApplication, Integer, Object> memoryListener) {
        memoryNotifier.addObserver(memoryListener);
    }

    @Override
    public void onLowMemory() {
        Logger.mainLogger.warn("holy cow, onLowMemory called !!!!!!!!!!!!!!!!!!!");
        // Reported as the highest pressure value, the same as TRIM_MEMORY_COMPLETE.
        memoryNotifier.notifyObservers(90, null);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onTrimMemory(int level) {
        // notify listeners with a memory pressure value between 0 and 90
        switch(level) {
            // Levels other than these four, such as the running-low levels, send no notification.
            case TRIM_MEMORY_COMPLETE:
                memoryNotifier.notifyObservers(90, null);
                break;

            case TRIM_MEMORY_MODERATE:
                memoryNotifier.notifyObservers(50, null);
                break;

            case TRIM_MEMORY_BACKGROUND:
                memoryNotifier.notifyObservers(25, null);
                break;

            case TRIM_MEMORY_UI_HIDDEN:
                memoryNotifier.notifyObservers(0, null);
                break;
        }
    }

    /**
     * Restart current activity by scheduling it and exiting the process.
     */
    public final void restartActivity(Activity activity) {
        // An RTC alarm starts the activity's class 200 ms from now through a PendingIntent, then
        // the process exits with status 2, so the activity is relaunched in a new process. Only
        // the class is carried over, not the old intent's extras.
        AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
        am.set(AlarmManager.RTC, System.currentTimeMillis() + 200, PendingIntent.getActivity(activity, 0, new Intent(this, activity.getClass()), 0));
        System.exit(2);
    }

    public static void forceExit() {
        System.exit(2);
    }

    /**
     * Subset of layouts chosen for this screen in loadLayouts; getLayoutByName searches only this
     * list.
     */
    public List<PageLayout> matchingLayouts;

    private void loadLayouts() {
        String filename;
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        // Converts each side to units of 160 per physical inch: 1080 px at 441 xdpi gives (1080 /
        // 441) * 160, truncated to 391.
        int currentScreenWidth = (int) ((metrics.widthPixels / metrics.xdpi) * 160);
        int currentScreenHeight = (int) ((metrics.heightPixels / metrics.ydpi) * 160);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;

        int screenWidthDisplayed;

        try {
            // use the landscape orientation of the screen size
            if (widthPixels > heightPixels) {
                // Both branches put the longer side in screenWidthDisplayed and widthPixels and
                // the shorter in heightPixels, so matching does not depend on orientation; they
                // open the same asset.
                screenWidthDisplayed = currentScreenWidth;
                widthPixels = currentScreenWidth;
                heightPixels = currentScreenHeight;
                filename = layoutsFileName;
            } else {
                screenWidthDisplayed = currentScreenHeight;
                widthPixels = currentScreenHeight;
                heightPixels = currentScreenWidth;
                filename = layoutsFileName;
            }

            InputStream in = getAssets().open(filename);
            try {
                ApiReader apiReader = new ApiReader(in);
                // The stream is closed in finally even if parsing throws.
                layouts = apiReader.readSectionPageTemplates();
            } finally {
                in.close();
            }
        } catch (Exception e1) {
            Logger.mainLogger.error("Could not load layouts file, creating a backup 1 up layout");
            Logger.mainLogger.error(e1);

            // Any failure to open or parse the asset is rethrown, so onCreate cannot finish
            // without layouts.
            throw new RuntimeException("Unable to load layout file");
        }

        matchingLayouts = new ArrayList<PageLayout>();

        // keep the layouts whose size range contains the screen size
        for (PageLayout layout : layouts) {
            // Every alternate block of every template is flagged as mirrored, including templates
            // not kept below.
            if (layout.altBlocks != null) {
                for (PageEdges edges : layout.altBlocks) {
                    edges.isMirrored = true;
                }
            }

            // Kept only when the long side lies strictly between layout.width and layout.minWidth
            // and the short side strictly between layout.height and layout.maxWidth; equal values
            // are excluded.
            if (screenWidthDisplayed > layout.width && screenWidthDisplayed < layout.minWidth && heightPixels > layout.height && heightPixels < layout.maxWidth) {
                matchingLayouts.add(layout);
            }
        }
    }

    /**
     * Case-insensitive id match over matchingLayouts; returns the first hit, or null when none
     * matches or the layout was filtered out for this screen.
     */
    public final PageLayout getLayoutByName(String name) {
        for (PageLayout layout : matchingLayouts) {
            if (layout.id.equalsIgnoreCase(name)) {
                return layout;
            }
        }

        return null;
    }

    @Override
    public void startActivity(Intent intent) {
        try {
            // The exception is thrown and caught only to log the caller's stack trace.
            RuntimeException exception = new RuntimeException("Activity started from application context");
            throw exception;
        } catch (RuntimeException e) {
            Logger.mainLogger.warn(e);
            Logger.mainLogger.warn("Starting Activity from Application context, we probably don't want this. Adding FLAG_ACTIVITY_NEW_TASK so we don't crash");
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it
            // is added before delegating.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(intent);
        }
    }

    private void fixSamsungScreenLayout(Configuration config) {
        // Applies only before API 11, to Samsung devices whose model contains one of the listed
        // substrings.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB && Build.MANUFACTURER.toLowerCase().contains("samsung")) {
            String model = Build.MODEL.toLowerCase();
            if (model.contains("n7000") || model.contains("note") || model.contains("sgh-i717") || model.contains("shv-e160") || model.contains("sgh-t879")) {
                // force a normal screen layout on these models
                config.screenLayout = Configuration.SCREENLAYOUT_SIZE_NORMAL;
                // The assignment replaces the whole screenLayout value, not just its size bits,
                // and the configuration is then pushed back to the resources.
                getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            }
        }
    }

    /**
     * The factory is created once, and the usage counter is bumped only on that first creation,
     * once per process.
     */
    public final LayoutInflater.Factory2 getLayoutInflaterFactory() {
        if (layoutFactory == null) {
            layoutFactory = new FlipboardLayoutFactory();

            // record that the workaround layout factory is in use
            UsageEvent.trackCount("unwanted.workaround_for_samsung_411_crash");
        }
        return layoutFactory;
    }

    private void applyRtlLocale() {
        // RTL languages fall back to US English in TV mode.
        if (isTvMode) {
            // The listed codes are Hebrew (legacy code iw), Arabic, Persian and Urdu; other
            // languages keep their locale.
            String currentLanguage = getResources().getConfiguration().locale.getLanguage();
            if ("iw".equals(currentLanguage) || "ar".equals(currentLanguage) || "fa".equals(currentLanguage) || "ur".equals(currentLanguage)) {
                Locale.setDefault(Locale.US);
                Configuration config = getResources().getConfiguration();
                // setLocale on API 17 and later also sets the layout direction; older versions
                // only have the locale field.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    config.setLocale(Locale.US);
                } else {
                    config.locale = Locale.US;
                }
                getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        }
    }

}
