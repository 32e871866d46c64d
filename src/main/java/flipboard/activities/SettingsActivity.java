/*
 * Builds and runs a settings screen whose rows are grouped into sections and backed by a private
 * shared-preferences file held in prefs2. onCreate loads that file, calls buildSettingsItems to
 * fill the sections list, and hands the list's rows to a SettingsAdapter on the ListView. A tap
 * either flips a boolean preference or calls the row's onSelected, and several rows open the
 * numbered single-choice or text-entry dialogs built in onCreateDialog. While the screen is
 * resumed, onSharedPreferenceChanged reacts to writes by changing window flags, orientation,
 * loggers and the cover section, and it raises flags that make onPause call forceExit on the
 * application.
 */
package flipboard.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.PageLayout;
import flipboard.model.ServiceConfig;
import flipboard.model.UsageSource;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.HintManager;
import flipboard.service.Section;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends FlipboardActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        AdapterView.OnItemClickListener {
    /**
     * Follows the high-memory flag and serves as the default for both animate_gifs rows, so GIF
     * animation starts enabled only on high-memory devices.
     */
    public final static boolean debugEnabled = FlipboardApplication.isHighMemory;

    /**
     * Default API host, shown and reset to by the server URL dialog (id 103) when no
     * server_baseurl preference is stored; it is set once by the static initializer below.
     */
    public static String apiBaseUrl;

    static {
        // The China build check comes first, so it decides the host for that build before the
        // other branches are tried.
        if (FlipboardManager.isChinaBuild) {
            apiBaseUrl = "https://cn-api.service.example";
        } else if ("store".equals("internal")) {
            apiBaseUrl = "https://staging-api.service.example";
        } else {
            apiBaseUrl = "https://api.service.example";
        }
    }

    /**
     * Default for the developer "Enable ads" toggle: ads start on everywhere except the China
     * build.
     */
    public static final boolean adsEnabledByDefault = !FlipboardManager.isChinaBuild;

    public static PageLayout pageLayout;

    /**
     * Replaced as a whole on each buildSettingsItems call, so rebuilding never duplicates
     * sections; callers then notify the adapter.
     */
    ArrayList<SettingSection> sections;
    /**
     * Text override mode read in onCreate; onPause compares the current mode against it to decide
     * whether the app must exit.
     */
    int startupTextMode;
    /**
     * Set by onSharedPreferenceChanged when ads or audio are toggled or when TV mode changes; a
     * true value makes onPause call forceExit.
     */
    boolean settingsChanged;
    /**
     * Read by onPause together with settingsChanged; either one being true ends in forceExit.
     */
    boolean needsRestart;
    SharedPreferences prefs2;
    /**
     * Parallel to volumeDelayLabels: index i of the dialog means value volumeDelayOptions[i], so
     * the stored default 500 maps to index 1.
     */
    final int[] volumeDelayOptions = {100, 500, 1500};
    /**
     * Parallel to fontSizeLabels; the stored "font_size" default of 100 maps to index 1, and a
     * value not in this array gives index -1.
     */
    final int[] fontSizeOptions = {80, 100, 125, 150};
    /**
     * Captured during buildSettingsItems; it can be -1 when the stored font size is not one of
     * fontSizeOptions.
     */
    int selectedFontSizeIndex;
    String[] volumeDelayLabels;
    String[] fontSizeLabels;
    String[] analyticsLabels;
    /**
     * Labels for the text override dialog; the stored "text_override_mode" integer is used
     * directly as the index, so it must stay within 0 to 7.
     */
    private String[] textOverrideLabels;
    SettingsAdapter adapter;
    /**
     * Counts taps on rows of view type 0 and is never reset while this activity lives, so any tap
     * from the fifth on can unlock the app mode row.
     */
    private int developerTapCount;
    public final static String[] memoryCacheOptions = {"32MB", "64MB", "128MB", "256MB", "512MB"};
    /**
     * Honeycomb (API 11) and later default to the 128MB option, older releases to 64MB; both
     * values appear in memoryCacheOptions.
     */
    public final static String defaultMemoryCacheSize = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) ? "128MB" : "64MB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Return before inflating the layout when the activity is already finishing after
        // superclass setup, so none of the view or preference work below runs.
        if (isFinishing()) {
            return;
        }
        setContentView(LayoutRes.settings);

        // content guide.
        if (!FlipboardManager.instance.isLoggingEnabled) {
            // Passes a null second argument to watchFile, and only does so when logging is
            // disabled on the manager.
            FlipboardManager.instance.watchFile(
                    "contentGuide.json", null);
        }

        final FLActionBar actionBar = (FLActionBar) findViewById(Ids.action_bar);
        actionBar.setSubBar(true, true);
        FLLabelTextView title = (FLLabelTextView) findViewById(Ids.title);
        title.setText(getText(StringIds.settings));

        ListView list = (ListView) findViewById(Ids.settings_list);
        // prefs2 must be assigned before currentTextOverrideMode and buildSettingsItems run,
        // because both read from it.
        prefs2 = getSharedPreferences("flipboard_settings", MODE_PRIVATE);
        startupTextMode = currentTextOverrideMode();

        // Outside TV mode the application mode is forced to 0 each time the screen opens; onResume
        // then replays "application_mode", and 0 locks the orientation to portrait.
        if (!FlipboardApplication.sInstance.isTvModeOn()) {
            prefs2.edit().putInt("application_mode", 0).commit();
        }

        // The sections must exist before the adapter is created and attached to the list.
        buildSettingsItems();

        adapter = new SettingsAdapter(this, (byte) 0);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // When the screen was not opened from inside the app, the visit is recorded with the
        // system settings usage source.
        if (!launchedByFlipboard) {
            FlipboardManager.instance.recordUsageSource(UsageSource.system_settings);
        }
    }

    private void buildSettingsItems() {
        sections = new ArrayList<SettingSection>();
        Resources res = this.getResources();
        // The order of each label array must match its options array or the dialog index table,
        // since dialogs pass indexes rather than values.
        volumeDelayLabels = new String[]{res.getString(StringIds.volume_flip_delay_short),
                res.getString(StringIds.volume_flip_delay_medium),
                res.getString(StringIds.volume_flip_delay_long)};
        fontSizeLabels = new String[]{res.getString(StringIds.font_size_small), res.getString(StringIds.font_size_normal),
                res.getString(StringIds.font_size_large), res.getString(StringIds.font_size_extra_large)};
        textOverrideLabels = new String[]{
                "off", "short text", "long text", "long german word", "hyphenated words", "newlines", "weird", "spacing"};
        analyticsLabels = new String[]{"Google Analytics", "Off - no logging"};

        SettingSection accountSection = new SettingSection(this, getString(StringIds.settings_account_section));
        sections.add(accountSection);

        // Account-specific rows (update account and sign out) are only added when the current user
        // has an account.
        if (!service.getCurrentUser().hasNoFlipboardAccount()) {
            UpdateAccountItem item = new UpdateAccountItem(this, getString(StringIds.update_account), this);
            accountSection.items.add(item);
        }

        AboutItem item = new AboutItem(this, getString(StringIds.about));
        accountSection.items.add(item);

        ViewLinkPreference viewLinkPreference = new ViewLinkPreference(this,
                getString(StringIds.settings_view_link));
        accountSection.items.add(viewLinkPreference);
        if (!service.getCurrentUser().hasNoFlipboardAccount()) {
            SignOutPreference logoutItem = new SignOutPreference(this,
                    res.getString(StringIds.sign_out_button), this);
            accountSection.items.add(logoutItem);
        }

        SettingSection settingsSection = new SettingSection(this, res.getString(StringIds.settings_general_section));
        sections.add(settingsSection);

        ReadLaterPreference readLaterSettings = new ReadLaterPreference(this,
                res.getString(StringIds.read_later));
        settingsSection.items.add(readLaterSettings);

        // The content guide switch is left out of the China build.
        if (!FlipboardManager.isChinaBuild) {
            SwitchContentGuidePreference switchContentGuide = new SwitchContentGuidePreference(
                    this, res.getString(StringIds.switch_content_guide));
            settingsSection.items.add(switchContentGuide);
        }

        settingsSection.items.add(new ChoicePreference(this, res.getString(StringIds.font_size)));

        // only add if the user is currently registered.
        if (service.getCurrentUser().getNotificationsSection() != null) {
            NotificationSettingsPreference nSettings = new NotificationSettingsPreference(this,
                    res.getString(StringIds.notification_settings));
            settingsSection.items.add(nSettings);
        }

        MuteSettingItem refreshPreference = new MuteSettingItem(this,
                res.getString(StringIds.mute_settings));
        settingsSection.items.add(refreshPreference);

        SettingItem prefItem = new SettingItem(this, res.getString(StringIds.show_status_updates),
                "show_status_updates", true);
        settingsSection.items.add(prefItem);

        // High-memory devices get the GIF toggle here; low-memory devices only get it inside the
        // developer section below, so it never appears twice.
        if (FlipboardApplication.isHighMemory) {
            prefItem = new SettingItem(this, res.getString(StringIds.animate_gifs), "animate_gifs",
                    debugEnabled);
            settingsSection.items.add(prefItem);
        }

        prefItem = new SettingItem(this, res.getString(StringIds.show_hints), "show_hints", true);
        settingsSection.items.add(prefItem);

        // The legacy cover stories toggle appears only once the manager reports that a group item
        // has been seen; toggling it resets and refreshes the cover section.
        if (FlipboardManager.instance.hasSeenGroupItem) {
            prefItem = new SettingItem(this, res.getString(StringIds.use_legacy_cover_stories),
                    "use_legacy_cover_stories", false);
            settingsSection.items.add(prefItem);
        }

        CacheLocationItem choice = new CacheLocationItem(this, res.getString(StringIds.cache_location_title));
        settingsSection.items.add(choice);

        WidgetSettingsItem widgetSettings = new WidgetSettingsItem(this, res.getString(StringIds.widget_settings));
        settingsSection.items.add(widgetSettings);

        PushStatusItem pushStatus = new PushStatusItem(this, res.getString(StringIds.push_status));
        settingsSection.items.add(pushStatus);

        SupportItem supportItem = new SupportItem(this, res.getString(StringIds.support));
        settingsSection.items.add(supportItem);

        // Computed here so it reflects the stored font size each time the list is rebuilt.
        selectedFontSizeIndex = currentFontSizeIndex();

        prefItem = new SettingItem(this, res.getString(StringIds.fullscreen), "fullscreen", false);
        settingsSection.items.add(prefItem);

        // Once app mode is unlocked its row sits in the general section; otherwise the developer
        // section adds it, so at most one copy exists.
        if (FlipboardManager.instance.preferences.getBoolean("showAppMode", false)) {
            addAppModeItem(settingsSection);
        }

        // connected services.
        List<ServiceConfig> services = service.getLoggedInServices();
        // A services section is built only from logged-in services that have a matching settings
        // class on the classpath.
        if (services.size() > 0) {
            SettingSection servicesSection = null;
            List<ServiceConfig> activeServices = null;
            for (ServiceConfig service : services) {
                // The class name is the package prefix plus the fallback name with its first
                // letter upper-cased, for example "news" becomes "flipboard.settings.News"; an
                // empty fallback name would throw from substring.
                String name = StringUtil.format("flipboard.settings.%s%s",
                        service.fallbackName.substring(0, 1).toUpperCase(),
                        service.fallbackName.substring(1));
                try {
                    // Loading succeeds only if the class exists; a ClassNotFoundException just
                    // leaves the service out of the list.
                    Class.forName(name);
                    if (activeServices == null) {
                        activeServices = new ArrayList<ServiceConfig>();
                    }
                    activeServices.add(service);
                } catch (ClassNotFoundException ignored) {
                }
            }
            // The section header is added only when at least one service passed the class check,
            // so no empty services section is shown.
            if (activeServices != null && activeServices.size() > 0) {
                servicesSection = new SettingSection(this, res.getString(StringIds.settings_services_section));
                sections.add(servicesSection);
                for (ServiceConfig service : activeServices) {
                    // The service named "flipboard" is skipped, so it never gets an account row.
                    if (!service.fallbackName.equals("flipboard")) {
                        // The row reads the account's screen name directly, so each listed service
                        // is expected to have an account under the same fallback name.
                        Account account = this.service.getCurrentUser().findAccountByName(service
                                .fallbackName);
                        SettingItem accountItem =
                                new AccountItem(
                                        this,
                                        service.getId2(),
                                        account.getScreenName(),
                                        service,
                                        account);
                        // The row's image URL is taken from the service config's subtitle.
                        accountItem.imageUrl = service.getSubtitle();
                        servicesSection.items.add(accountItem);
                    }
                }
            }
        }

        // The developer and logger sections are only built when isFlipsterEnabled is set on the
        // service.
        if (service.isFlipsterEnabled) {
            // developer.
            SettingSection developerSettings = new SettingSection(this,
                    res.getString(StringIds.settings_developer_section));
            sections.add(developerSettings);

            LogoutItem logout = new LogoutItem(this, "Disable Flipster");
            developerSettings.items.add(logout);

            // Counterpart of the high-memory case above, so low-memory devices can still reach the
            // GIF toggle here.
            if (!FlipboardApplication.isHighMemory) {
                prefItem = new SettingItem(this, res.getString(StringIds.animate_gifs), "animate_gifs",
                        debugEnabled);
                developerSettings.items.add(prefItem);
            }

            prefItem = new SettingItem(this, res.getString(StringIds.always_allow_rotation),
                    "always_allow_rotation", false);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, "Flip from item to item in detail view",
                    "detail_to_detail_on_phone", false);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, res.getString(StringIds.volume_button_flip), "volume_button_flip",
                    false);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, res.getString(StringIds.limit_toc_pages), "limit_toc_pages", true);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, "Enable ads", "enable_ads", adsEnabledByDefault);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, "Show clickrect for ads", "show_hitrects_for_ads",
                    false);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, "Disable ad frequency cap", "disable_ad_frequency_cap",
                    false);
            developerSettings.items.add(prefItem);

            AdServerItem adServerItem = new AdServerItem(this, "Clear ad frequency cap user state");
            developerSettings.items.add(adServerItem);

            prefItem = new SettingItem(this, "Local ad manager", "use_local_admanager", false);
            developerSettings.items.add(prefItem);

            AdManagerItem adManagerItem = new AdManagerItem(this, "Ad manager location");
            developerSettings.items.add(adManagerItem);

            NetworkLogItem logItem = new NetworkLogItem(this, "Show connection log");
            developerSettings.items.add(logItem);

            prefItem = new SettingItem(this, "Use Flipmag Proxy", "use_flipmag_proxy", false);
            developerSettings.items.add(prefItem);

            FlipmagProxyItem flipmagProxyItem = new FlipmagProxyItem(this, "Flipmag proxy host");
            developerSettings.items.add(flipmagProxyItem);

            RssHtmlItem rssHtmlItem = new RssHtmlItem(this, "RSS HTML");
            developerSettings.items.add(rssHtmlItem);

            EnvironmentItem environment = new EnvironmentItem(this,
                    res.getString(StringIds.environment));
            developerSettings.items.add(environment);

            OrientationItem orientation = new OrientationItem(this,
                    res.getString(StringIds.flip_orientation));
            developerSettings.items.add(orientation);

            // Adds the app mode row here only while it has not been unlocked into the general
            // section.
            if (!FlipboardManager.instance.preferences.getBoolean("showAppMode", false)) {
                addAppModeItem(developerSettings);
            }

            // The locale override row (dialog id 108) is offered only on Ice Cream Sandwich (API
            // 14) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                LocaleItem locale = new LocaleItem(this, "Locale Override");
                developerSettings.items.add(locale);
            }

            LocationOverrideItem locationOverrideItem = new LocationOverrideItem(this, "Location Override");
            developerSettings.items.add(locationOverrideItem);

            prefItem = new SettingItem(this, "Force first launch", "do_first_launch", false);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, "Always show overflow button",
                    "always_show_overflow", false);
            developerSettings.items.add(prefItem);

            ServerBaseUrlItem serverBaseUrl = new ServerBaseUrlItem(this,
                    res.getString(StringIds.server_base_url));
            developerSettings.items.add(serverBaseUrl);

            AdServerBaseUrlItem adServerBaseUrl = new AdServerBaseUrlItem(this, "Ad Server URL");
            developerSettings.items.add(adServerBaseUrl);

            ForcedLayoutPreference llayout = new ForcedLayoutPreference(this,
                    "Force section template");
            developerSettings.items.add(llayout);

            AnalyticsTrackerPreference analyticsPreferences = new AnalyticsTrackerPreference(this,
                    "Analytics");
            developerSettings.items.add(analyticsPreferences);

            prefItem = new SettingItem(this, "Redirect usage for monitoring",
                    "usage_redirect_for_monitoring", false);
            developerSettings.items.add(prefItem);

            UsageRedirectPreference usageRedirectPreference = new UsageRedirectPreference(this,
                    res.getString(StringIds.usage_redirect_url));
            developerSettings.items.add(usageRedirectPreference);

            CrashTestPreference crashTestPreference = new CrashTestPreference(this, "Crash");
            developerSettings.items.add(crashTestPreference);

            ClearAccountPreference clearAccountItem = new ClearAccountPreference(this,
                    "Show rate me prompt now");
            developerSettings.items.add(clearAccountItem);

            ServiceActionPreference updatePrompt = new ServiceActionPreference(this,
                    "Show update prompt now");
            developerSettings.items.add(updatePrompt);

            prefItem = new SettingItem(this, "freeze feeds", "freeze_feeds", false);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, "Ignore Hint Time Frequency Cap",
                    "ignore_hint_time_freq_cap", false);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, "Enable All Hints", "enable_all_hints", false);
            developerSettings.items.add(prefItem);

            ClearEventCachePreference clearEventCachePreference = new ClearEventCachePreference(this,
                    "Wipe Hints Usage");
            developerSettings.items.add(clearEventCachePreference);

            prefItem = new SettingItem(this, "Enable audio", "enable_audio", true);
            developerSettings.items.add(prefItem);

            prefItem = new SettingItem(this, "Enable image selection info",
                    "enable_image_selection_overlay", false);
            developerSettings.items.add(prefItem);

            // loggers
            {
                // One toggle per registered logger, keyed "log_" plus the logger name;
                // onSharedPreferenceChanged strips that prefix to find the logger again.
                SettingSection logSection = new SettingSection(this,
                        res.getString(StringIds.settings_loggers_section));
                sections.add(logSection);

                for (String loggerName : Logger.getLoggerNames()) {
                    prefItem = new SettingItem(this, loggerName, "log_" + loggerName, false);
                    logSection.items.add(prefItem);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Replays the two preferences that affect the window before listening, so fullscreen and
        // orientation match stored values even if they changed while the screen was away.
        onSharedPreferenceChanged(prefs2, "fullscreen");
        onSharedPreferenceChanged(prefs2, "application_mode");
        // Listening only while resumed pairs with the unregister in onPause, so changes made
        // elsewhere while this screen is hidden do not trigger its reactions.
        prefs2.registerOnSharedPreferenceChangeListener(this);
        // Forces rows to be rebuilt so checkbox states reflect any preference changes made while
        // paused.
        adapter.notifyDataSetInvalidated();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters before the exit check so no later preference write reaches this activity.
        prefs2.unregisterOnSharedPreferenceChangeListener(this);

        // Any pending restart, a changed text override mode, or a change flagged by the listener
        // ends the app through forceExit; this runs on every pause, including when another
        // activity is opened on top.
        if (needsRestart || startupTextMode != currentTextOverrideMode() || settingsChanged) {
            FlipboardApplication.sInstance.forceExit();
        }
    }

    @Override
    protected void onDestroy() {
        // The settings event is sent before the superclass tears the activity down.
        sendSettingsEvent();

        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored entirely while the service reports it is busy.
        if (!service.isBusy()) {
            int itemViewType = adapter.getItemViewType(position);

            // Only rows whose view type is 0 count toward the app mode unlock.
            if (itemViewType == 0) {
                developerTapCount++;

                // Unlocks once the count reaches 5, the app is in TV mode and app mode is not yet
                // shown; the showAppMode check stops it from firing again on later taps.
                if (developerTapCount >= 5 && FlipboardApplication.sInstance.isTvModeOn() &&
                         !FlipboardManager.instance.preferences.getBoolean("showAppMode", false)) {
                    getDialogHelper().showInfo(getString(StringIds.app_mode_unlocked));
                    // apply writes asynchronously but updates the in-memory value at once, so the
                    // rebuild below already places the app mode row in the general section.
                    FlipboardManager.instance.preferences.edit().putBoolean("showAppMode", true).apply();

                    // After a rebuild the position is looked up again in the new list, so the item
                    // below comes from the updated rows.
                    buildSettingsItems();
                    adapter.notifyDataSetChanged();
                }
            }

            // Checkbox rows are handled here; every other row runs its own onSelected action.
            SettingItem item = adapter.getItemAt(position);
            if (item.hasCheckBox) {
                SharedPreferences.Editor edit = prefs2.edit();
                // Flips the stored value, falling back to the row's default when unset; for
                // example "show_hints" defaults to true, so the first tap writes false.
                boolean newValue = !prefs2.getBoolean(item.prefKey, item.defaultValue);
                // commit is synchronous and the listener is registered while resumed, so
                // onSharedPreferenceChanged runs for this key before the checkbox is updated.
                edit.putBoolean(item.prefKey, newValue).commit();
                ((CheckBox) view.findViewById(Ids.row_checkbox)).setChecked(prefs2.getBoolean(
                        item.prefKey,
                        item.defaultValue));
                // Redraws all rows so any row that depends on the changed value is refreshed too.
                adapter.notifyDataSetChanged();
            } else {
                item.onSelected();
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        if (key.equals("fullscreen")) {
            if (prefs.getBoolean("fullscreen", false)) {
                // Fullscreen is applied directly to this window's flags, both on change and when
                // onResume replays the key.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (key.equals("application_mode")) {
            // Reads from prefs2 rather than the passed prefs, defaulting to 2; only mode 0 locks
            // to portrait, and every other value lets the user rotate.
            if (prefs2.getInt("application_mode", 2) == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            }
            // TV mode is sampled before and after detectApplicationMode; if it changed,
            // settingsChanged makes onPause end the app.
            boolean wasTvMode = FlipboardApplication.sInstance.isTvModeOn();
            FlipboardApplication.sInstance.detectApplicationMode(prefs);
            if (wasTvMode != FlipboardApplication.sInstance.isTvModeOn()) {
                settingsChanged = true;
            }
        } else if (key.equals("enable_ads") || key.equals("enable_audio")) {
            // Ads and audio changes also only take effect through the forced exit in onPause.
            settingsChanged = true;
        } else if (key.equals("enable_all_hints")) {
            HintManager.instance.reloadHints();
        } else if (key.equals("use_legacy_cover_stories")) {
            // The cover section is reset and then refreshed so it reloads in the newly chosen
            // style.
            Section section = FlipboardManager.instance.getCurrentUser().getCoverSection();
            section.reset();
            section.refresh();

            // A usage event is sent only when legacy cover stories are switched on, not when they
            // are switched off.
            if (prefs.getBoolean("use_legacy_cover_stories", false)) {
                UsageEvent event = new UsageEvent("event");
                event.putData("id", "UserEnabledLegacyCoverStories");
                event.send();
            }
        }

        // Any key beginning with "log" is treated as a logger toggle, and its first four
        // characters are cut off, so "log_http" enables or disables the logger named "http".
        if (key.startsWith("log")) {
            Logger.getLogger(key.substring(4)).setEnabled(prefs.getBoolean(key, false));
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the superclass back handling.
        finish();
    }

    private void addAppModeItem(SettingSection settingsSection) {
        Resources res;
        ApplicationModePreference appMode;
        res = this.getResources();
        // Shared by the general and developer sections so the row is built the same way in either
        // place.
        appMode = new ApplicationModePreference(this, res.getString(StringIds.application_mode));
        settingsSection.items.add(appMode);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        AlertDialog.Builder builder;
        // Each id selects one managed dialog; unknown ids fall through to the superclass.
        switch (id) {
            case 100:
                builder = new CustomAlertBuilder(this);
                builder.setTitle(StringIds.volume_flip_delay);
                // The checked row comes from the stored delay; a value not in volumeDelayOptions
                // gives -1, and no row is checked.
                builder.setSingleChoiceItems(volumeDelayLabels, currentVolumeDelayIndex(),
                        new VolumeFlipDelayListener(this));
                dialog = builder.create();
                break;
            case 101:
                Resources res = this.getResources();
                builder = new CustomAlertBuilder(this);
                builder.setTitle(StringIds.flip_orientation);
                String[] choices = {
                        res.getString(StringIds.flip_orientation_mode_0),
                        res.getString(StringIds.flip_orientation_mode_1),
                        res.getString(StringIds.flip_orientation_mode_2),};
                // Three orientation choices, indexed by the stored "flip_orientation" value, which
                // defaults to 2.
                builder.setSingleChoiceItems(choices,
                        prefs2.getInt("flip_orientation", 2),
                        new FlipOrientationListener(this));
                dialog = builder.create();
                break;
            case 102:
                builder = new CustomAlertBuilder(this);
                builder.setTitle(StringIds.application_mode);
                Resources res2 = this.getResources();
                String[] choices2 = {
                        res2.getString(StringIds.application_mode_phone),
                        res2.getString(StringIds.application_mode_tablet),};
                // Only two choices exist, so the stored mode is clamped: the default 2 gives
                // min(1, 2) = 1 (tablet), while 0 selects phone.
                builder.setSingleChoiceItems(choices2,
                        Math.min(choices2.length - 1,
                                prefs2.getInt("application_mode", 2)),
                        new ApplicationModeListener(this));
                dialog = builder.create();
                break;
            case 103:
                builder = new CustomAlertBuilder(this);
                builder.setTitle(StringIds.enter_server_url);
                final EditText input = new EditText(this);
                // Starts from the stored server URL or apiBaseUrl; OK saves the text, and Default
                // resets it through its own listener.
                input.setText(prefs2.getString("server_baseurl", apiBaseUrl));
                builder.setView(input);
                builder.setPositiveButton("OK", new ServerBaseUrlListener(this, input));
                builder.setNeutralButton("Default", new ServerBaseUrlResetListener(this, input));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 115:
                builder = new CustomAlertBuilder(this);
                builder.setTitle(StringIds.enter_server_url);
                final EditText adInput = new EditText(this);
                // The fallback ad server depends on isFlipsterEnabled, through getAdServerUrl.
                adInput.setText(prefs2.getString("adserver_baseurl", getAdServerUrl()));
                builder.setView(adInput);
                builder.setPositiveButton("OK", new AdServerUrlListener(this, adInput));
                builder.setNeutralButton("Default", new AdServerUrlResetListener(this, adInput));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 116:
                builder = new CustomAlertBuilder(this);
                builder.setTitle("Ad Server Internal URL");
                final EditText internalAdInput = new EditText(this);
                internalAdInput.setText(prefs2.getString("adserver_internal_baseurl", "http://adserver01.beta.service.example:35468"));
                builder.setView(internalAdInput);
                // The positive button of this dialog is labelled "Clear" but uses the internal URL
                // listener.
                builder.setPositiveButton("Clear", new AdServerInternalUrlListener(this, internalAdInput));
                builder.setNeutralButton("Default", new AdServerInternalResetListener(this, internalAdInput));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 104:
                builder = new CustomAlertBuilder(this);
                builder.setTitle("Enter host url");
                final EditText inputHost = new EditText(this);
                inputHost.setText(prefs2.getString("flipmag_proxy_server",
                        "http://cdn.service.example/mag-beta/mag"));
                builder.setView(inputHost);
                builder.setPositiveButton("OK", new FlipmagProxyListener(this, inputHost));
                builder.setNeutralButton("Default",
                        new FlipmagProxyResetListener(this, inputHost));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 110:
                builder = new CustomAlertBuilder(this);
                builder.setTitle("RSS HTML location");
                final EditText inputHtml = new EditText(this);
                // An empty string means no RSS HTML override is stored.
                inputHtml.setText(prefs2.getString("override_rss_html", ""));
                builder.setView(inputHtml);
                builder.setPositiveButton("OK", new OverrideRssHtmlListener(this, inputHtml));
                builder.setNeutralButton("Default",
                        new OverrideRssHtmlResetListener(this, inputHtml));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 111:
                builder = new CustomAlertBuilder(this);
                builder.setTitle("Ad manager location");
                final EditText inputAdManagerLocation = new EditText(this);
                inputAdManagerLocation.setText(
                        prefs2.getString("admanager_location", "http://cdn.service.example/mag-beta/mag/adManager.js"));
                builder.setView(inputAdManagerLocation);
                builder.setPositiveButton("OK", new AdManagerLocationListener(this, inputAdManagerLocation));
                builder.setNeutralButton("Default",
                        new AdManagerLocationResetListener(this, inputAdManagerLocation));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            case 105:
                builder = new CustomAlertBuilder(this);
                builder.setTitle(StringIds.font_size);
                builder.setSingleChoiceItems(fontSizeLabels, currentFontSizeIndex(),
                        new FontSizeListener(this));
                dialog = builder.create();
                break;
            case 106:
                builder = new CustomAlertBuilder(this);
                builder.setTitle("Text Override Mode");
                // The stored mode is used directly as the checked index into textOverrideLabels.
                builder.setSingleChoiceItems(textOverrideLabels, currentTextOverrideMode(),
                        new TextOverrideModeListener(this));
                dialog = builder.create();
                break;
            case 107:
                builder = new CustomAlertBuilder(this);
                builder.setTitle("Analytics");
                builder.setSingleChoiceItems(analyticsLabels,
                        prefs2.getInt("analytics_tracker", 0), new AnalyticsTrackerListener(this));
                dialog = builder.create();
                break;
            case 108:
                builder = new CustomAlertBuilder(this);
                builder.setTitle("Locale Override");
                final String[] localeLabels = {
                        "System Provided",
                        "en_US",
                        "en_UK",
                        "en_AU",
                        "en_CA",
                        "fr_FR",
                        "de_DE",
                        "es_ES",
                        "it_IT",
                        "nl_NL",
                        "ja_JP",
                        "zh_CN",
                        "zh_TW",
                        "zh_HK",
                        "ko_KR",
                        "pt_BR",
                        "pt_PT",
                        "Custom..."};
                // The search starts at 1, so "System Provided" is matched only by default; for
                // example a stored "de_DE" gives index 6 and null gives 0.
                String currentOverride = prefs2.getString("locale_override", null);
                int selectedIndex = 0;
                for (int i = 1; i < localeLabels.length; i++) {
                    if (localeLabels[i].equals(currentOverride)) {
                        selectedIndex = i;
                    }
                }
                String[] labels = localeLabels;
                // A stored override not in the list (a custom value) is put first in a copied list
                // so index 0 points to it; "sv_SE" gives labels starting "sv_SE", "System
                // Provided".
                if (selectedIndex == 0 && currentOverride != null &&
                        !currentOverride.equals(localeLabels[0])) {
                    labels = new String[localeLabels.length + 1];
                    labels[0] = currentOverride;
                    for (int i = 0; i < localeLabels.length; i++) {
                        labels[i + 1] = localeLabels[i];
                    }
                }
                // The listener receives the labels actually shown, so its index matches even when
                // a custom entry was prepended.
                builder.setSingleChoiceItems(labels, selectedIndex,
                        new LocaleSelectListener(this, labels, currentOverride));
                dialog = builder.create();
                break;
            case 109:
                builder = new CustomAlertBuilder(this);
                builder.setTitle("Location Override");
                final String[] locationLabels = {
                        "No Override",
                        "China"};
                int locationIndex = 0;
                // Any non-null location override is shown as the second row, whatever its value.
                if (NetworkManager.instance.locationOverride != null) {
                    locationIndex = 1;
                }
                builder.setSingleChoiceItems(locationLabels,
                        locationIndex,
                        new LocationOverrideListener(this));
                dialog = builder.create();
                break;
            case 113:
                builder = new CustomAlertBuilder(this);
                builder.setTitle(StringIds.push_status);
                final String[] serviceOptions;
                // Only the label of the third row differs in the China build; row order stays
                // enabled, on demand, disabled.
                if (FlipboardManager.isChinaBuild) {
                    serviceOptions = new String[]{getString(StringIds.mobile_data_enabled),
                            getString(StringIds.mobile_data_on_demand), getString(StringIds.mobile_data_disabled_china)};
                } else {
                    serviceOptions = new String[]{getString(StringIds.mobile_data_enabled),
                            getString(StringIds.mobile_data_on_demand), getString(StringIds.mobile_data_disabled)};
                }
                // An unrecognized mobile data setting leaves -1, so no row is checked.
                int selected = -1;
                String currentSetting = NetworkManager.instance.getMobileDataSetting();
                if (currentSetting.equals("enabled")) {
                    selected = 0;
                } else if (currentSetting.equals("ondemand")) {
                    selected = 1;
                } else if (currentSetting.equals("disabled")) {
                    selected = 2;
                }
                builder.setSingleChoiceItems(serviceOptions, selected, new ServiceModeListener(this));
                dialog = builder.create();
                break;
            case 114:
                builder = new CustomAlertBuilder(this);
                builder.setTitle(StringIds.usage_redirect_url);
                final EditText uinput = new EditText(this);
                uinput.setText(prefs2.getString("usage_redirect_monitor_baseurl",
                        "http://monitor.dev.service.example:8080"));
                builder.setView(uinput);
                builder.setPositiveButton("OK", new UsageRedirectListener(this, uinput));
                builder.setNeutralButton("Default", new UsageRedirectResetListener(this, uinput));
                builder.setNegativeButton("Cancel", null);
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }
        return dialog;
    }

    final int currentVolumeDelayIndex() {
        // With the default 500 the result is 1; a stored value outside volumeDelayOptions gives
        // -1.
        return indexOf(volumeDelayOptions, prefs2.getInt("volume_flip_delay", 500));
    }

    final int currentFontSizeIndex() {
        // For example a stored 125 gives 2, while 110 gives -1.
        return indexOf(fontSizeOptions, prefs2.getInt("font_size", 100));
    }

    private int currentTextOverrideMode() {
        return prefs2.getInt("text_override_mode", 0);
    }

    /**
     * Linear search that stops at the first match because the loop condition checks result; it
     * returns -1 for a missing value or an empty array.
     */
    private static int indexOf(int[] array, int value) {
        int result = -1;
        for (int i = 0; result < 0 && i < array.length; i++) {
            if (array[i] == value) result = i;
        }
        return result;
    }

    /**
     * Static so other activities can open a service's settings screen; it launches
     * ServiceSettingsActivity for a result with request code 10, and accountInfo must be non-null
     * because its image and screen name are read.
     */
    public static void openServiceSettings(Activity activity, String serviceName, String serviceId,
                                           Account accountInfo) {
        Intent intent = new Intent(activity, ServiceSettingsActivity.class);
        intent.putExtra("account_name", serviceName);
        intent.putExtra("account_image", accountInfo.getImage());
        intent.putExtra("account_username", accountInfo.getScreenName());
        intent.putExtra("account_id", serviceId);
        activity.startActivityForResult(intent, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result whose result code is 10, whatever the request code, rebuilds all
        // sections and refreshes the list.
        if (resultCode == 10) {
            buildSettingsItems();
            adapter.notifyDataSetChanged();
        }
        // Request 12345 returning result 1 only redraws the rows without rebuilding them.
        if (requestCode == 12345) {
            if (resultCode == 1) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public static String getAdServerUrl() {
        // Flipster-enabled sessions use the beta ad host; this value also seeds the ad server
        // dialog.
        if (FlipboardManager.instance.isFlipsterEnabled) {
            return "https://ad-beta.service.example";
        } else {
            return "https://ad.service.example";
        }
    }

    @Override
    public final String getCurrentPageId() {
        return "settings";
    }
}
