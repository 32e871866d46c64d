/*
 * Value object that snapshots device, app, user and locale details at the moment it is built. The
 * no-argument constructor leaves every field empty. The FlipboardManager constructor fills the
 * fields from the manager, the package info, the application singleton, android.os.Build and the default
 * Locale.
 */
package flipboard.model;

import android.content.pm.PackageManager;
import android.os.Build;

import flipboard.app.FlipboardApplication;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.Logger;

import java.util.Locale;

public final class ClientInfo {

    public String uuid;

    public int accountId;

    public long timestamp;

    public String appVersion;

    public int buildNumber;
    
    public String channel;

    public String language;
    
    public String locale; // format: <language>_<country>
    
    // always "android"
    public String platform;

    // "<release>/<sdk>"
    public String osVersion;
    
    public String manufacturer;

    public String model;

    public String carrier;
    
    public String deviceKey;

    public String timezone;

    public String region;

    public ClientInfo() {
    }

    public ClientInfo(FlipboardManager flipboardManager) {
        this.uuid = flipboardManager.getTuuid();
        User user = flipboardManager.getCurrentUser();
        // accountId stays 0 when the current user's uid is not a decimal integer; the parse
        // failure is printed and logged, and construction then continues.
        int accountId = 0;
        try {
            accountId = Integer.parseInt(user.uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.mainLogger.warn(e);
        }
        this.accountId = accountId;
        // Wall-clock milliseconds taken when this instance is built, so every new instance carries
        // its own time.
        this.timestamp = System.currentTimeMillis();
        FlipboardApplication app = FlipboardApplication.sInstance;
        try {
            this.buildNumber = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
            this.appVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.mainLogger.warn(e);
        }
        this.channel = FlipboardApplication.sInstance.getVersionInfo();
        this.platform = "android";
        this.osVersion = Build.VERSION.RELEASE + "/" + Build.VERSION.SDK;
        this.manufacturer = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.deviceKey = flipboardManager.deviceId;
        // Locale.toString joins language and country with an underscore, so language en and
        // country US give "en_US", while language holds just "en".
        Locale locale = Locale.getDefault();
        this.locale = locale.toString();
        this.language = locale.getLanguage();
        this.carrier = flipboardManager.getInstalledVersion();
        this.timezone = flipboardManager.buildTrackingParams();
        // region is assigned only for the China build; in every other build it stays null.
        if (FlipboardManager.isChinaBuild) {
            this.region = "china";
        }
    }
}
