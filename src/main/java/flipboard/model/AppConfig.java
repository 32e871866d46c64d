/*
 * Holds the app's configuration as public fields with built-in defaults, plus nested AppConfig
 * maps and lists of related models. shouldSample and getSamplingGroup read sampleRate and
 * reportRate, clamp them to 0..1 and turn the rate into ranges of 100 buckets. They ask
 * ExperimentBucket whether the manager singleton's device id falls in a range for experiment 32 or
 * 38. Each method stores the chosen group back on the singleton with setExperimentGroup. Rates of
 * exactly 0 or 1, and excluded users, skip bucketing and record nothing.
 */
package flipboard.model;

import flipboard.util.CommonUtil;

import flipboard.experiment.ExperimentBucket;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;

import java.util.List;
import java.util.Map;

public final class AppConfig extends BaseModel {

    /**
     * Defaults below hold until other code overwrites these public fields.
     */
    public int minRefreshSeconds = 10;
    public int maxRefreshSeconds = 20;
    public int cacheMinutes = 60;
    public String defaultTitle = "";
    public String defaultSubtitle = "";

    public boolean useLegacyLayout = true;
    public int maxAdsPerPage = 2;
    public float adRatio = 0.2f;

    public String publishPermissions = "publish_stream,read_stream,user_photos,friends_photos,user_likes,user_groups,read_friendlists,manage_pages,email";
    public String readPermissions = "read_stream,user_photos,friends_photos,user_likes,user_groups,read_friendlists,email";
    public String ownerPermissions = "publish_stream,manage_pages";

    public String usageUrl = "https://ue.newsreader.example/usage";
    public String usageTestUrl = "https://ue-test.newsreader.example/usage";

    public float readingScale = 1f;
    public boolean trackReads = true;
    public String facebookAppId = String.valueOf("YOUR_FACEBOOK_APP_ID");

    /**
     * 10 * 60 gives 600 seconds.
     */
    public int shortTimeoutSec = 10 * 60;
    /**
     * 120 * 60 gives 7200 seconds.
     */
    public int longTimeoutSec = 120 * 60;
    public int maxCacheItems = 100;

    public boolean allowPreview = false;
    public boolean showDebugMenu = false;
    public boolean skipOnboarding = false;
    public boolean allowSharing = true;
    public float sharingScale = 1f;

    public long surveyIntervalSec = 60;
    /**
     * Copies surveyIntervalSec at construction, so it starts at 60. The initializer relies on
     * surveyIntervalSec being declared above it.
     */
    public long surveyStartSec = surveyIntervalSec;
    public boolean showSurvey = true;
    public int surveyMinDays = 7;
    public int surveyPercent = 70;
    public int surveyMaxPrompts = 2;
    public boolean surveyEnabled = true;
    public int surveyCount = 0;

    public int trialDays = 7;
    public int trialGraceDays = 4;
    public int trialTier = 1;
    public boolean trialEnabled = true;
    public boolean trialExpired = false;

    public long dailyIntervalSec = 24 * 60 * 60; // 하루
    public long weeklyIntervalSec = 96 * 60 * 60; // 4일
    public int weeklyLimit = 3;
    public boolean forceUpdate = false;

    public String surveyUrl = "https://www.surveymonkey.com/s/KH2NQC9";
    public int surveyTimeoutSec = 300;
    public boolean surveyForced = false;
    public boolean surveyOptional = true;

    /**
     * Read by shouldSample. The default 0.05 becomes a 5-bucket range.
     */
    public float sampleRate = 0.05f;
    /**
     * Read by getSamplingGroup. The default 0.10 gives two 10-bucket ranges.
     */
    public float reportRate = 0.10f;
    public boolean reportEnabled = true;

    public String storeUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.nytimes.android&ref=mas_pm_The_New_York_Times";
    public boolean storeForced = false;
    public boolean storeEnabled = false;

    public String sectionSlug;
    public String usageTag;
    public boolean showRatingPrompt;
    public int sectionLimit;
    public Map<String, Author> accounts;
    public List<MagazineCategory> sections;
    /**
     * These maps nest further AppConfig objects keyed by string, each with its own defaults.
     */
    public Map<String, AppConfig> regionSettings;
    public Map<String, AppConfig> localeSettings;
    public Map<String, AppConfig> platformSettings;

    public List<ConditionalFirstLaunchSection> stories;
    public List<String> blockedTopics;

    public Link headerLink;
    public String appName = "News Reader";
    public String contactEmail = "help@newsreader.example";
    public boolean alternateDoneText;
    public boolean hideContentGuideHeaderItems;
    public boolean groupEnabled;
    public String productName;
    public String androidVersion;

    public boolean showBanner;
    public String bannerText;

    public String buildNumber;
    public String rateUrl = "market://details?id=flipboard.app";
    public String shareTitle;
    public String shareMessage;
    public String feedbackUrl;
    public String feedbackTitle;
    public String uploadUrl;
    public String uploadToken;
    public String helpUrl;
    public String privacyUrl;
    public String termsUrl;
    public int retryLimit;
    /**
     * Raw JSON objects kept unparsed, unlike the typed fields around them.
     */
    public JsonObject bundleSettings;
    public JsonObject extraSettings;

    public float imageScale;
    public float zoomFactor;
    public float scrollFactor;
    public float superscrollFactor;
    public float iconScale;
    public int maxImageWidth;
    public int maxImageHeight;
    public int itemLimit;
    public float gridSpacing;
    public float pageSpacing;
    public boolean autoplayVideo;
    public boolean trackUsage;
    public boolean showTutorial;
    public boolean allowOffline;
    public boolean showAds;
    public boolean allowComments;
    public boolean showRelated;
    public boolean enableNotifications;
    public boolean enableSearch;
    public float fontScale;

    public String loginHint;
    public int pageSize;
    public int pageLimit;
    public String startPage;
    public List<String> featuredTopics;

    public String serverHost;
    public String serverPath;
    public String clientId;
    public String clientSecret;
    public int cacheDays;
    public String apiKey;

    public boolean requireLogin;
    public String endpointName;
    public String iconSet;
    public int tileCount;
    public String defaultLocale;
    public String fallbackLocale;
    public boolean debugMode;
    public int logLevel;
    public String logTag;
    public boolean allowGuest;
    public int minVersion;
    public int maxVersion;
    public int sampleSize;
    public int gridColumns;
    public int gridRows;
    public float videoScale;
    public float audioScale;
    public float motionScale;
    public String themeName;
    public float thumbScale;
    public float thumbPadding;
    public String analyticsKey;
    public long sessionTimeoutMs;
    public boolean activeUserHasAccount;
    public int activeUserMinimumAppUsesLastPeriod;
    public int activeUserMinimumAppUsesPeriod;
    public int activeUserMinimumMagazineCount;
    public int activityRequestMaxItemsCount;
    public boolean enableSharing;
    public boolean allowBitmapRegionDecoder;
    public boolean allowFourInchRetinaSnapshots;
    public boolean allowMultiCoreRetinaSnapshots;
    public boolean allowRetinaPadFlipmagPreloadedSnapshots;
    public boolean allowRetinaPadFlipmagSnapshots;
    public boolean allowRetinaPadSnapshots;
    public boolean allowSingleCoreFlipmagRetinaSnapshots;
    public String appId;
    public String appLatestVersion;
    public String appMinimumVersion;
    public String appUpdateAlertMessage;
    public String appUpdateAlertTitle;
    public String appUpdateRequiredAlertMessage;
    public String appUpdateRequiredAlertTitle;
    public float audioPlayerPlaybackButtonLifetime;
    public String betaUsageV2Host;
    public List<ConditionalFirstLaunchSection> conditionalFirstLaunchSections;
    public String coverStoriesFeedIdentifier;
    public int daydreamFeedFetchInterval;
    public int daydreamFeedFetchIntervalMax;
    public JsonObject defaultTextSizeOverridesForDeviceVersions;
    public boolean disableContentSearch;
    public boolean disableFirstLaunchLightboxes;
    public boolean disableMagazineLikes;
    public boolean disablePeerToPeerSharing;
    public boolean disableShareAddedSections;
    public boolean displayRateMeOnlyIfHappyUser;
    public List<String> domainBlacklist;
    public String embeddedHtml5VideoFormatString;
    public Link embeddedVideoHtmlFormatStrings;
    public String embeddedVimeoHtmlFormatString;
    public String embeddedYoutubeHtmlFormatString;
    public boolean enableCoverStoriesInterstitials;
    public String facebookSingleSignOnPermissions;
    public String facebookSingleSignOnPublishPermissions;
    public String facebookSingleSignOnReadPermissions;
    public int updateItemCount;
    public int feedFetchLibraryTimeoutInterval;
    public int loadMoreItemCount;
    public int feedFetchLoadMorePagesFromEndCount;
    public float feedFetchTimeoutInterval;
    public String feedTemplateCssUrlString;
    public String feedTemplateCssUrlStringLarge;
    public String feedTemplateCssUrlStringXLarge;
    public String feedTemplateHtmlUrlString;
    public String flipItLaterFeedIdentifier;
    public boolean flipboardAccountRequiredFromFdl;
    public String flipmagBaseUrlMatchString;
    public float forceAccountForNewUsersRate;
    public boolean forceHideFlipButton;
    public float forcedTocReloadInterval;
    public String googleNotificationSenderId;
    public boolean googleReaderDisabled;
    public int googleReaderMaxDisplayedUnreadCount;
    public boolean happyUserHasOwnLocale;
    public int happyUserMinimumConnectedServices;
    public int happyUserMinimumDaysSinceLastCrash;
    public int happyUserMinimumDetailViewsSinceLastCrash;
    public int happyUserMinimumFlipsSinceLastCrash;
    public float heartbeatInterval;
    public String inStoreLightboxUrl;
    public float inactiveAutomaticReloadInterval;
    public float inactiveInStoreResetInterval;
    public String infoPageHtml;
    public String infoPageLandscapeHtml;
    public int infoPageMaxCount;
    public int infoPageVersion;
    public float inlineAmlSampleRate;
    public boolean logStartFlipTime;
    public List<MagazineCategory> magazineCategories;
    public String magazinesHelpUrlString;
    public float markLastPageReadDelay;
    public int maxSavedItemCount;
    public int maxUpdateAlerts;
    public float mediumSearchDelayInterval;
    public int minLaunchesToDisplayRateMe;
    public int minLaunchesToDisplayUpdate;
    public float minTimeToDisplayRateMe;
    public float minTimeToDisplayRateMeAfterRateLater;
    public boolean nanoInlineAml;
    public long notificationIdRefreshOnServerInterval;
    public boolean notificationsEnabled;
    public long pauseNetworkAfterBackgroundedDelay;
    public long pauseNetworkAfterBackgroundedDelayWifi;
    public List<String> pushNotificationSettings;
    public JsonObject pushNotificationSettingsDefaults;
    public int refetchSectionsAndConfigJsonBackgroundDuration;
    public int savedSectionStateValidTime;
    public String sectionPickerFlipboardIconImageUrlString;
    public String sectionPickerFolderIconImageUrlString;
    public int shortenedUrlCharacterCount;
    public int topLevelAccountSubsectionMaximumAge;
    public int topStoriesLayoutFrequency;
    public int topStoryCount;
    public String trustedWebViewDomainPattern;
    public String usageHost;
    public float usageSendFirstInterval;
    public float usageSendRepeatInterval;
    public float usageSessionRefreshInterval;
    public String usageV2Host;
    public String shareUrlBase;
    public boolean widgetLogoHintEnabled;
    public boolean updateWidgetsOnOpen;
    public boolean forceUpgradeHiddenLauncherIconBuild;
    public Map<String, AppConfig> idioms;
    public float showDefaultMagzinesRate;
    public Map<String, AppConfig> stores;
    public Map<String, AppConfig> variants;

    /**
     * Plain accessor for alternateDoneText, which defaults to false.
     */
    public boolean hasAlternateDoneText() {
        return alternateDoneText;
    }

    /**
     * Returns whether this device is in the sampled set for experiment 32. Between the two extreme
     * rates, every call also records group 2 or 1.
     */
    public boolean shouldSample() {
        // Excluded users are never sampled, and no group is recorded for them.
        if (FlipboardManager.excludedFromSampling) {
            return false;
        }
        float sampledRatio = CommonUtil.clamp(sampleRate, 0f, 1f);
        // The extreme rates are decided without bucketing or recording a group.
        if (sampledRatio == 0) {
            return false;
        }
        if (sampledRatio == 1) {
            return true;
        }

        String udid = FlipboardManager.instance.getUdid();
        // The range passed runs from start to 100. A rate of 0.05 gives start 101 - 5 = 96. The
        // max keeps very small rates in range: 0.004 becomes 1, so start is 100 rather than 101.
        int start = 101 - Math.round(Math.max(1, sampledRatio * 100));
        boolean sampled = ExperimentBucket.isInBucket(32, udid, 100, start, 100);
        FlipboardManager.instance.setExperimentGroup(32, sampled ? 2 : 1);
        return sampled;
    }

    /**
     * Returns 1, 2 or 3. Group 2 is returned outright when the singleton's isFlipsterEnabled is
     * set, and group 1 for excluded users. In both cases nothing is recorded.
     */
    public int getSamplingGroup() {
        int group = 1;
        if (FlipboardManager.instance.isFlipsterEnabled) {
            group = 2;
        } else if (!FlipboardManager.excludedFromSampling) {
            // Two equally sized groups (2 and 3) are drawn from the users; everyone else stays in group 1
            float rate = CommonUtil.clamp(reportRate, 0f, 1f);
            // A rate of 0 or 1 leaves everyone in group 1 with no experiment group stored.
            if (rate != 0 && rate != 1) {
                String udid = FlipboardManager.instance.getUdid();
                // With the default 0.10, expSize is 10, so buckets 1 to 10 give group 2 and 11 to
                // 20 give group 3. The max keeps at least one bucket per group for tiny rates.
                int expSize = Math.round(Math.max(1, rate * 100));
                if (ExperimentBucket.isInBucket(38, udid, 100, 1, expSize)) {
                    group = 2;
                } else if (ExperimentBucket.isInBucket(38, udid, 100, expSize + 1, expSize*2)) {
                    group = 3;
                } else {
                    group = 1;
                }
                FlipboardManager.instance.setExperimentGroup(38, group);
            }
        }
        return group;
    }

}
