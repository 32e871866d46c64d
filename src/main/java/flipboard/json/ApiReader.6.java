package flipboard.json;

import flipboard.model.AppConfig;
import java.io.IOException;

/**
 * API model reader.
 */
public final class ApiReader extends JsonReader {

    /**
     * Parses a ConfigSetting object; returns null when no object starts at the current position.
     */
    public final AppConfig parseConfigSetting() throws IOException {
        if (beginObject()) {
            AppConfig configSetting = new AppConfig();
            while (true) {
                switch (current) {
                    case '\t':
                    case '\n':
                    case '\r':
                    case ' ':
                    case ',':
                        next();
                        continue;
                    case '"':
                        // Keys are matched one character at a time: matchLiteral checks a key prefix,
                        // matchString a complete key; anything else is handed to readKeyTail.
                        switch (next()) {
                            case 'A':
                                switch (next()) {
                                    case 'c': // Ac
                                        switch (next()) {
                                            case 'c':
                                                if (matchString("ConfigSetting", "AccountHelpURLString", 3)) {
                                                    configSetting.accountHelpUrlString = readString();
                                                }
                                                continue;
                                            case 't':
                                                if (matchLiteral("ConfigSetting", "Activ", 3)) {
                                                    switch (next()) {
                                                        case 'e':
                                                            if (matchLiteral("ConfigSetting", "ActiveUser", 6)) {
                                                                switch (next()) {
                                                                    case 'H':
                                                                        if (matchString("ConfigSetting", "ActiveUserHasAccount", 11)) {
                                                                            configSetting.activeUserHasAccount = readBoolean();
                                                                        }
                                                                        continue;
                                                                    case 'M':
                                                                        if (matchLiteral("ConfigSetting", "ActiveUserMinimum", 11)) {
                                                                            switch (next()) {
                                                                                case 'A':
                                                                                    if (matchLiteral("ConfigSetting", "ActiveUserMinimumAppUses", 18)) {
                                                                                        switch (next()) {
                                                                                            case 'L':
                                                                                                if (matchString("ConfigSetting", "ActiveUserMinimumAppUsesLastPeriod", 25)) {
                                                                                                    configSetting.activeUserMinimumAppUsesLastPeriod = readInt();
                                                                                                }
                                                                                                continue;
                                                                                            case 'P':
                                                                                                if (matchString("ConfigSetting", "ActiveUserMinimumAppUsesPeriod", 25)) {
                                                                                                    configSetting.activeUserMinimumAppUsesPeriod = readInt();
                                                                                                }
                                                                                                continue;
                                                                                            default:
                                                                                                readKeyTail("ConfigSetting", "ActiveUserMinimumAppUses");
                                                                                                continue;
                                                                                        }
                                                                                    }
                                                                                    continue;
                                                                                case 'M':
                                                                                    if (matchString("ConfigSetting", "ActiveUserMinimumMagazineCount", 18)) {
                                                                                        configSetting.activeUserMinimumMagazineCount = readInt();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    readKeyTail("ConfigSetting", "ActiveUserMinimum");
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("ConfigSetting", "ActiveUser");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'i':
                                                            if (matchString("ConfigSetting", "ActivityRequestMaxItemsCount", 6)) {
                                                                configSetting.activityRequestMaxItemsCount = readInt();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("ConfigSetting", "Activ");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            default:
                                                readKeyTail("ConfigSetting", "Ac");
                                                continue;
                                        }
                                    case 'd': // Ad
                                        if (matchLiteral("ConfigSetting", "Advertise", 2)) {
                                            switch (next()) {
                                                case 'R':
                                                    if (matchString("ConfigSetting", "AdvertiseReferer", 10)) {
                                                        configSetting.advertiseReferer = readBoolean();
                                                    }
                                                    continue;
                                                case 'U':
                                                    if (matchString("ConfigSetting", "AdvertiseUserAgent", 10)) {
                                                        configSetting.advertiseUserAgent = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Advertise");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'l': // Al
                                        switch (next()) {
                                            case 'l':
                                                if (matchLiteral("ConfigSetting", "Allow", 3)) {
                                                    switch (next()) {
                                                        case 'B':
                                                            if (matchString("ConfigSetting", "AllowBitmapRegionDecoder", 6)) {
                                                                configSetting.allowBitmapRegionDecoder = readBoolean();
                                                            }
                                                            continue;
                                                        case 'F':
                                                            if (matchString("ConfigSetting", "AllowFourInchRetinaSnapshots", 6)) {
                                                                configSetting.allowFourInchRetinaSnapshots = readBoolean();
                                                            }
                                                            continue;
                                                        case 'M':
                                                            if (matchString("ConfigSetting", "AllowMultiCoreRetinaSnapshots", 6)) {
                                                                configSetting.allowMultiCoreRetinaSnapshots = readBoolean();
                                                            }
                                                            continue;
                                                        case 'R':
                                                            if (matchLiteral("ConfigSetting", "AllowRetinaPad", 6)) {
                                                                switch (next()) {
                                                                    case 'F':
                                                                        if (matchLiteral("ConfigSetting", "AllowRetinaPadFlipmag", 15)) {
                                                                            switch (next()) {
                                                                                case 'P':
                                                                                    if (matchString("ConfigSetting", "AllowRetinaPadFlipmagPreloadedSnapshots", 22)) {
                                                                                        configSetting.allowRetinaPadFlipmagPreloadedSnapshots = readBoolean();
                                                                                    }
                                                                                    continue;
                                                                                case 'S':
                                                                                    if (matchString("ConfigSetting", "AllowRetinaPadFlipmagSnapshots", 22)) {
                                                                                        configSetting.allowRetinaPadFlipmagSnapshots = readBoolean();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    readKeyTail("ConfigSetting", "AllowRetinaPadFlipmag");
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        continue;
                                                                    case 'S':
                                                                        if (matchString("ConfigSetting", "AllowRetinaPadSnapshots", 15)) {
                                                                            configSetting.allowRetinaPadSnapshots = readBoolean();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("ConfigSetting", "AllowRetinaPad");
                                                                        continue;
                                                                }
                                                            }
                                                            continue;
                                                        case 'S':
                                                            if (matchString("ConfigSetting", "AllowSingleCoreFlipmagRetinaSnapshots", 6)) {
                                                                configSetting.allowSingleCoreFlipmagRetinaSnapshots = readBoolean();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("ConfigSetting", "Allow");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 's':
                                                if (matchString("ConfigSetting", "AlsoFlippedUserSampleSize", 3)) {
                                                    configSetting.alsoFlippedUserSampleSize = readFloat();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("ConfigSetting", "Al");
                                                continue;
                                        }
                                    case 'p':
                                        if (matchLiteral("ConfigSetting", "App", 2)) {
                                            switch (next()) {
                                                case 'D':
                                                    if (matchLiteral("ConfigSetting", "AppDownloadURL", 4)) {
                                                        switch (next()) {
                                                            case '"':
                                                                if (readStringStart()) {
                                                                    configSetting.appDownloadUrl = readString();
                                                                }
                                                                continue;
                                                            case 'C':
                                                                if (matchString("ConfigSetting", "AppDownloadURLChina", 15)) {
                                                                    configSetting.appDownloadUrlChina = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "AppDownloadURL");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'I':
                                                    if (matchString("ConfigSetting", "AppID", 4)) {
                                                        configSetting.appId = readString();
                                                    }
                                                    continue;
                                                case 'L':
                                                    if (matchString("ConfigSetting", "AppLatestVersion", 4)) {
                                                        configSetting.appLatestVersion = readString();
                                                    }
                                                    continue;
                                                case 'M':
                                                    if (matchString("ConfigSetting", "AppMinimumVersion", 4)) {
                                                        configSetting.appMinimumVersion = readString();
                                                    }
                                                    continue;
                                                case 'U':
                                                    if (matchLiteral("ConfigSetting", "AppUpdate", 4)) {
                                                        switch (next()) {
                                                            case 'A':
                                                                if (matchLiteral("ConfigSetting", "AppUpdateAlert", 10)) {
                                                                    switch (next()) {
                                                                        case 'M':
                                                                            if (matchString("ConfigSetting", "AppUpdateAlertMessage", 15)) {
                                                                                configSetting.appUpdateAlertMessage = readString();
                                                                            }
                                                                            continue;
                                                                        case 'T':
                                                                            if (matchString("ConfigSetting", "AppUpdateAlertTitle", 15)) {
                                                                                configSetting.appUpdateAlertTitle = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "AppUpdateAlert");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'R':
                                                                if (matchLiteral("ConfigSetting", "AppUpdateRequiredAlert", 10)) {
                                                                    switch (next()) {
                                                                        case 'M':
                                                                            if (matchString("ConfigSetting", "AppUpdateRequiredAlertMessage", 23)) {
                                                                                configSetting.appUpdateRequiredAlertMessage = readString();
                                                                            }
                                                                            continue;
                                                                        case 'T':
                                                                            if (matchString("ConfigSetting", "AppUpdateRequiredAlertTitle", 23)) {
                                                                                configSetting.appUpdateRequiredAlertTitle = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "AppUpdateRequiredAlert");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "AppUpdate");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "App");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'u':
                                        if (matchString("ConfigSetting", "AudioPlayerPlaybackButtonLifetime", 2)) {
                                            configSetting.audioPlayerPlaybackButtonLifetime = readFloat();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "A");
                                        continue;
                                }
                            case 'B':
                                if (matchString("ConfigSetting", "BetaUsageV2Host", 1)) {
                                    configSetting.betaUsageV2Host = readString();
                                }
                                continue;
                            case 'C':
                                if (matchLiteral("ConfigSetting", "Co", 1)) {
                                    switch (next()) {
                                        case 'n':
                                            if (matchString("ConfigSetting", "ConditionalFirstLaunchSections", 3)) {
                                                configSetting.conditionalFirstLaunchSections = readConditionalSections();
                                            }
                                            continue;
                                        case 'v':
                                            if (matchString("ConfigSetting", "CoverStoriesFeedIdentifier", 3)) {
                                                configSetting.coverStoriesFeedIdentifier = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "Co");
                                            continue;
                                    }
                                }
                                continue;
                            case 'D':
                                switch (next()) {
                                    case 'a':
                                        if (matchLiteral("ConfigSetting", "DaydreamFeedFetchInterval", 2)) {
                                            switch (next()) {
                                                case '"':
                                                    if (readStringStart()) {
                                                        configSetting.daydreamFeedFetchInterval = readInt();
                                                    }
                                                    continue;
                                                case 'M':
                                                    if (matchString("ConfigSetting", "DaydreamFeedFetchIntervalMax", 26)) {
                                                        configSetting.daydreamFeedFetchIntervalMax = readInt();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "DaydreamFeedFetchInterval");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'e':
                                        if (matchString("ConfigSetting", "DefaultTextSizeOverridesForDeviceVersions", 2)) {
                                            configSetting.defaultTextSizeOverridesForDeviceVersions = readStringMap();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigSetting", "Dis", 2)) {
                                            switch (next()) {
                                                case 'a':
                                                    if (matchLiteral("ConfigSetting", "Disable", 4)) {
                                                        switch (next()) {
                                                            case 'C':
                                                                if (matchString("ConfigSetting", "DisableContentSearch", 8)) {
                                                                    configSetting.disableContentSearch = readBoolean();
                                                                }
                                                                continue;
                                                            case 'F':
                                                                if (matchString("ConfigSetting", "DisableFirstLaunchLightboxes", 8)) {
                                                                    configSetting.disableFirstLaunchLightboxes = readBoolean();
                                                                }
                                                                continue;
                                                            case 'M':
                                                                if (matchString("ConfigSetting", "DisableMagazineLikes", 8)) {
                                                                    configSetting.disableMagazineLikes = readBoolean();
                                                                }
                                                                continue;
                                                            case 'P':
                                                                if (matchString("ConfigSetting", "DisablePeerToPeerSharing", 8)) {
                                                                    configSetting.disablePeerToPeerSharing = readBoolean();
                                                                }
                                                                continue;
                                                            case 'S':
                                                                if (matchString("ConfigSetting", "DisableShareAddedSections", 8)) {
                                                                    configSetting.disableShareAddedSections = readBoolean();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "Disable");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'p':
                                                    if (matchString("ConfigSetting", "DisplayRateMeOnlyIfHappyUser", 4)) {
                                                        configSetting.displayRateMeOnlyIfHappyUser = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Dis");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchString("ConfigSetting", "DomainBlacklist", 2)) {
                                            configSetting.domainBlacklist = readStringList();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "D");
                                        continue;
                                }
                            case 'E':
                                switch (next()) {
                                    case 'm':
                                        if (matchLiteral("ConfigSetting", "Embedded", 2)) {
                                            switch (next()) {
                                                case 'H':
                                                    if (matchString("ConfigSetting", "EmbeddedHTML5VideoFormatString", 9)) {
                                                        configSetting.embeddedHtml5VideoFormatString = readString();
                                                    }
                                                    continue;
                                                case 'V':
                                                    if (matchLiteral("ConfigSetting", "EmbeddedVi", 9)) {
                                                        switch (next()) {
                                                            case 'd':
                                                                if (matchString("ConfigSetting", "EmbeddedVideoHTMLFormatStrings", 11)) {
                                                                    configSetting.embeddedVideoHtmlFormatStrings = readEmbeddedVideoFormats();
                                                                }
                                                                continue;
                                                            case 'm':
                                                                if (matchString("ConfigSetting", "EmbeddedVimeoHTMLFormatString", 11)) {
                                                                    configSetting.embeddedVimeoHtmlFormatString = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "EmbeddedVi");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'Y':
                                                    if (matchString("ConfigSetting", "EmbeddedYoutubeHTMLFormatString", 9)) {
                                                        configSetting.embeddedYoutubeHtmlFormatString = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Embedded");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'n':
                                        if (matchString("ConfigSetting", "EnableCoverStoriesInterstitials", 2)) {
                                            configSetting.enableCoverStoriesInterstitials = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "E");
                                        continue;
                                }
                            case 'F':
                                switch (next()) {
                                    case 'a':
                                        if (matchLiteral("ConfigSetting", "FacebookSingleSignOn", 2)) {
                                            switch (next()) {
                                                case 'P':
                                                    switch (next()) {
                                                        case 'e':
                                                            if (matchString("ConfigSetting", "FacebookSingleSignOnPermissions", 22)) {
                                                                configSetting.facebookSingleSignOnPermissions = readString();
                                                            }
                                                            continue;
                                                        case 'u':
                                                            if (matchString("ConfigSetting", "FacebookSingleSignOnPublishPermissions", 22)) {
                                                                configSetting.facebookSingleSignOnPublishPermissions = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("ConfigSetting", "FacebookSingleSignOnP");
                                                            continue;
                                                    }
                                                case 'R':
                                                    if (matchString("ConfigSetting", "FacebookSingleSignOnReadPermissions", 21)) {
                                                        configSetting.facebookSingleSignOnReadPermissions = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "FacebookSingleSignOn");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'e':
                                        if (matchLiteral("ConfigSetting", "Feed", 2)) {
                                            switch (next()) {
                                                case 'F':
                                                    if (matchLiteral("ConfigSetting", "FeedFetch", 5)) {
                                                        switch (next()) {
                                                            case 'I':
                                                                if (matchString("ConfigSetting", "FeedFetchInitialItemCount", 10)) {
                                                                    configSetting.feedFetchInitialItemCount = readInt();
                                                                }
                                                                continue;
                                                            case 'L':
                                                                switch (next()) {
                                                                    case 'i':
                                                                        if (matchString("ConfigSetting", "FeedFetchLibraryTimeoutInterval", 11)) {
                                                                            configSetting.feedFetchLibraryTimeoutInterval = readInt();
                                                                        }
                                                                        continue;
                                                                    case 'o':
                                                                        if (matchLiteral("ConfigSetting", "FeedFetchLoadMore", 11)) {
                                                                            switch (next()) {
                                                                                case 'I':
                                                                                    if (matchString("ConfigSetting", "FeedFetchLoadMoreItemCount", 18)) {
                                                                                        configSetting.feedFetchLoadMoreItemCount = readInt();
                                                                                    }
                                                                                    continue;
                                                                                case 'P':
                                                                                    if (matchString("ConfigSetting", "FeedFetchLoadMorePagesFromEndCount", 18)) {
                                                                                        configSetting.feedFetchLoadMorePagesFromEndCount = readInt();
                                                                                    }
                                                                                    continue;
                                                                                default:
                                                                                    readKeyTail("ConfigSetting", "FeedFetchLoadMore");
                                                                                    continue;
                                                                            }
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("ConfigSetting", "FeedFetchL");
                                                                        continue;
                                                                }
                                                            case 'T':
                                                                if (matchString("ConfigSetting", "FeedFetchTimeoutInterval", 10)) {
                                                                    configSetting.feedFetchTimeoutInterval = readFloat();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "FeedFetch");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchLiteral("ConfigSetting", "FeedTemplate", 5)) {
                                                        switch (next()) {
                                                            case 'C':
                                                                if (matchLiteral("ConfigSetting", "FeedTemplateCSSURLString", 13)) {
                                                                    switch (next()) {
                                                                        case '"':
                                                                            if (readStringStart()) {
                                                                                configSetting.feedTemplateCssUrlString = readString();
                                                                            }
                                                                            continue;
                                                                        case 'L':
                                                                            if (matchString("ConfigSetting", "FeedTemplateCSSURLStringLarge", 25)) {
                                                                                configSetting.feedTemplateCssUrlStringLarge = readString();
                                                                            }
                                                                            continue;
                                                                        case 'X':
                                                                            if (matchString("ConfigSetting", "FeedTemplateCSSURLStringXLarge", 25)) {
                                                                                configSetting.feedTemplateCssUrlStringXLarge = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "FeedTemplateCSSURLString");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'H':
                                                                if (matchString("ConfigSetting", "FeedTemplateHTMLURLString", 13)) {
                                                                    configSetting.feedTemplateHtmlUrlString = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "FeedTemplate");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Feed");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigSetting", "First", 2)) {
                                            switch (next()) {
                                                case 'F':
                                                    if (matchString("ConfigSetting", "FirstFlipsPerDayLimit", 6)) {
                                                        configSetting.firstFlipsPerDayLimit = readInt();
                                                    }
                                                    continue;
                                                case 'R':
                                                    if (matchLiteral("ConfigSetting", "FirstRun", 6)) {
                                                        switch (next()) {
                                                            case 'N':
                                                                if (matchLiteral("ConfigSetting", "FirstRunNotification", 9)) {
                                                                    switch (next()) {
                                                                        case 'E':
                                                                            if (matchString("ConfigSetting", "FirstRunNotificationEnabled", 21)) {
                                                                                configSetting.firstRunNotificationEnabled = readBoolean();
                                                                            }
                                                                            continue;
                                                                        case 'I':
                                                                            if (matchString("ConfigSetting", "FirstRunNotificationInitialDelay", 21)) {
                                                                                configSetting.firstRunNotificationInitialDelay = readLong();
                                                                            }
                                                                            continue;
                                                                        case 'M':
                                                                            if (matchString("ConfigSetting", "FirstRunNotificationMaxTimes", 21)) {
                                                                                configSetting.firstRunNotificationMaxTimes = readInt();
                                                                            }
                                                                            continue;
                                                                        case 'R':
                                                                            if (matchString("ConfigSetting", "FirstRunNotificationRepeatDelay", 21)) {
                                                                                configSetting.firstRunNotificationRepeatDelay = readLong();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "FirstRunNotification");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'S':
                                                                if (matchLiteral("ConfigSetting", "FirstRunSurveyNotification", 9)) {
                                                                    switch (next()) {
                                                                        case 'E':
                                                                            if (matchString("ConfigSetting", "FirstRunSurveyNotificationEnabled", 27)) {
                                                                                configSetting.firstRunSurveyNotificationEnabled = readBoolean();
                                                                            }
                                                                            continue;
                                                                        case 'U':
                                                                            if (matchString("ConfigSetting", "FirstRunSurveyNotificationUrl", 27)) {
                                                                                configSetting.firstRunSurveyNotificationUrl = readString();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "FirstRunSurveyNotification");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "FirstRun");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "First");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'l':
                                        if (matchLiteral("ConfigSetting", "Flip", 2)) {
                                            switch (next()) {
                                                case 'I':
                                                    if (matchString("ConfigSetting", "FlipItLaterFeedIdentifier", 5)) {
                                                        configSetting.flipItLaterFeedIdentifier = readString();
                                                    }
                                                    continue;
                                                case 'b':
                                                    if (matchLiteral("ConfigSetting", "Flipboard", 5)) {
                                                        switch (next()) {
                                                            case 'A':
                                                                if (matchLiteral("ConfigSetting", "FlipboardAccount", 10)) {
                                                                    switch (next()) {
                                                                        case 'P':
                                                                            if (matchString("ConfigSetting", "FlipboardAccountPullInterval", 17)) {
                                                                                configSetting.flipboardAccountPullInterval = readInt();
                                                                            }
                                                                            continue;
                                                                        case 'R':
                                                                            if (matchString("ConfigSetting", "FlipboardAccountRequiredFromFDL", 17)) {
                                                                                configSetting.flipboardAccountRequiredFromFdl = readBoolean();
                                                                            }
                                                                            continue;
                                                                        default:
                                                                            readKeyTail("ConfigSetting", "FlipboardAccount");
                                                                            continue;
                                                                    }
                                                                }
                                                                continue;
                                                            case 'C':
                                                                if (matchString("ConfigSetting", "FlipboardCDNHost", 10)) {
                                                                    configSetting.flipboardCdnHost = readString();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "Flipboard");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'm':
                                                    if (matchString("ConfigSetting", "FlipmagBaseURLMatchString", 5)) {
                                                        configSetting.flipmagBaseUrlMatchString = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Flip");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchLiteral("ConfigSetting", "Force", 2)) {
                                            switch (next()) {
                                                case 'A':
                                                    if (matchString("ConfigSetting", "ForceAccountForNewUsersRate", 6)) {
                                                        configSetting.forceAccountForNewUsersRate = readFloat();
                                                    }
                                                    continue;
                                                case 'H':
                                                    if (matchString("ConfigSetting", "ForceHideFlipButton", 6)) {
                                                        configSetting.forceHideFlipButton = readBoolean();
                                                    }
                                                    continue;
                                                case 'd':
                                                    if (matchString("ConfigSetting", "ForcedTOCReloadInterval", 6)) {
                                                        configSetting.forcedTocReloadInterval = readFloat();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Force");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "F");
                                        continue;
                                }
                            case 'G':
                                if (matchLiteral("ConfigSetting", "Google", 1)) {
                                    switch (next()) {
                                        case 'N':
                                            if (matchString("ConfigSetting", "GoogleNotificationSenderID", 7)) {
                                                configSetting.googleNotificationSenderId = readString();
                                            }
                                            continue;
                                        case 'R':
                                            if (matchLiteral("ConfigSetting", "GoogleReader", 7)) {
                                                switch (next()) {
                                                    case 'D':
                                                        if (matchString("ConfigSetting", "GoogleReaderDisabled", 13)) {
                                                            configSetting.googleReaderDisabled = readBoolean();
                                                        }
                                                        continue;
                                                    case 'M':
                                                        if (matchString("ConfigSetting", "GoogleReaderMaxDisplayedUnreadCount", 13)) {
                                                            configSetting.googleReaderMaxDisplayedUnreadCount = readInt();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "GoogleReader");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "Google");
                                            continue;
                                    }
                                }
                                continue;
                            case 'H':
                                switch (next()) {
                                    case 'a':
                                        if (matchLiteral("ConfigSetting", "HappyUser", 2)) {
                                            switch (next()) {
                                                case 'H':
                                                    if (matchString("ConfigSetting", "HappyUserHasOwnLocale", 10)) {
                                                        configSetting.happyUserHasOwnLocale = readBoolean();
                                                    }
                                                    continue;
                                                case 'M':
                                                    if (matchLiteral("ConfigSetting", "HappyUserMinimum", 10)) {
                                                        switch (next()) {
                                                            case 'C':
                                                                if (matchString("ConfigSetting", "HappyUserMinimumConnectedServices", 17)) {
                                                                    configSetting.happyUserMinimumConnectedServices = readInt();
                                                                }
                                                                continue;
                                                            case 'D':
                                                                switch (next()) {
                                                                    case 'a':
                                                                        if (matchString("ConfigSetting", "HappyUserMinimumDaysSinceLastCrash", 18)) {
                                                                            configSetting.happyUserMinimumDaysSinceLastCrash = readInt();
                                                                        }
                                                                        continue;
                                                                    case 'e':
                                                                        if (matchString("ConfigSetting", "HappyUserMinimumDetailViewsSinceLastCrash", 18)) {
                                                                            configSetting.happyUserMinimumDetailViewsSinceLastCrash = readInt();
                                                                        }
                                                                        continue;
                                                                    default:
                                                                        readKeyTail("ConfigSetting", "HappyUserMinimumD");
                                                                        continue;
                                                                }
                                                            case 'F':
                                                                if (matchString("ConfigSetting", "HappyUserMinimumFlipsSinceLastCrash", 17)) {
                                                                    configSetting.happyUserMinimumFlipsSinceLastCrash = readInt();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "HappyUserMinimum");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "HappyUser");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'e':
                                        switch (next()) {
                                            case 'a':
                                                if (matchString("ConfigSetting", "HeartbeatInterval", 3)) {
                                                    configSetting.heartbeatInterval = readFloat();
                                                }
                                                continue;
                                            case 'l':
                                                if (matchString("ConfigSetting", "HelpURLString", 3)) {
                                                    configSetting.helpUrlString = readString();
                                                }
                                                continue;
                                            default:
                                                readKeyTail("ConfigSetting", "He");
                                                continue;
                                        }
                                    default:
                                        readKeyTail("ConfigSetting", "H");
                                        continue;
                                }
                            case 'I':
                                if (matchLiteral("ConfigSetting", "In", 1)) {
                                    switch (next()) {
                                        case 'S':
                                            if (matchString("ConfigSetting", "InStoreLightboxURL", 3)) {
                                                configSetting.inStoreLightboxUrl = readString();
                                            }
                                            continue;
                                        case 'a':
                                            if (matchLiteral("ConfigSetting", "Inactive", 3)) {
                                                switch (next()) {
                                                    case 'A':
                                                        if (matchString("ConfigSetting", "InactiveAutomaticReloadInterval", 9)) {
                                                            configSetting.inactiveAutomaticReloadInterval = readFloat();
                                                        }
                                                        continue;
                                                    case 'I':
                                                        if (matchString("ConfigSetting", "InactiveInStoreResetInterval", 9)) {
                                                            configSetting.inactiveInStoreResetInterval = readFloat();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "Inactive");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 'f':
                                            if (matchLiteral("ConfigSetting", "InfoPage", 3)) {
                                                switch (next()) {
                                                    case 'H':
                                                        if (matchString("ConfigSetting", "InfoPageHTML", 9)) {
                                                            configSetting.infoPageHtml = readString();
                                                        }
                                                        continue;
                                                    case 'L':
                                                        if (matchString("ConfigSetting", "InfoPageLandscapeHTML", 9)) {
                                                            configSetting.infoPageLandscapeHtml = readString();
                                                        }
                                                        continue;
                                                    case 'M':
                                                        if (matchString("ConfigSetting", "InfoPageMaxCount", 9)) {
                                                            configSetting.infoPageMaxCount = readInt();
                                                        }
                                                        continue;
                                                    case 'V':
                                                        if (matchString("ConfigSetting", "InfoPageVersion", 9)) {
                                                            configSetting.infoPageVersion = readInt();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "InfoPage");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 'l':
                                            if (matchString("ConfigSetting", "InlineAMLSampleRate", 3)) {
                                                configSetting.inlineAmlSampleRate = readFloat();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "In");
                                            continue;
                                    }
                                }
                                continue;
                            case 'L':
                                if (matchString("ConfigSetting", "LogStartFlipTime", 1)) {
                                    configSetting.logStartFlipTime = readBoolean();
                                }
                                continue;
                            case 'M':
                                switch (next()) {
                                    case 'a':
                                        switch (next()) {
                                            case 'g':
                                                if (matchLiteral("ConfigSetting", "Magazine", 3)) {
                                                    switch (next()) {
                                                        case 'C':
                                                            if (matchString("ConfigSetting", "MagazineCategories", 9)) {
                                                                configSetting.magazineCategories = readMagazineCategoryList();
                                                            }
                                                            continue;
                                                        case 's':
                                                            if (matchString("ConfigSetting", "MagazinesHelpURLString", 9)) {
                                                                configSetting.magazinesHelpUrlString = readString();
                                                            }
                                                            continue;
                                                        default:
                                                            readKeyTail("ConfigSetting", "Magazine");
                                                            continue;
                                                    }
                                                }
                                                continue;
                                            case 'r':
                                                if (matchString("ConfigSetting", "MarkLastPageReadDelay", 3)) {
                                                    configSetting.markLastPageReadDelay = readFloat();
                                                }
                                                continue;
                                            case 'x':
                                                switch (next()) {
                                                    case 'S':
                                                        if (matchString("ConfigSetting", "MaxSavedItemCount", 4)) {
                                                            configSetting.maxSavedItemCount = readInt();
                                                        }
                                                        continue;
                                                    case 'U':
                                                        if (matchString("ConfigSetting", "MaxUpdateAlerts", 4)) {
                                                            configSetting.maxUpdateAlerts = readInt();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "Max");
                                                        continue;
                                                }
                                            default:
                                                readKeyTail("ConfigSetting", "Ma");
                                                continue;
                                        }
                                    case 'e':
                                        if (matchString("ConfigSetting", "MediumSearchDelayInterval", 2)) {
                                            configSetting.mediumSearchDelayInterval = readFloat();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchLiteral("ConfigSetting", "Min", 2)) {
                                            switch (next()) {
                                                case 'L':
                                                    if (matchLiteral("ConfigSetting", "MinLaunchesToDisplay", 4)) {
                                                        switch (next()) {
                                                            case 'R':
                                                                if (matchString("ConfigSetting", "MinLaunchesToDisplayRateMe", 21)) {
                                                                    configSetting.minLaunchesToDisplayRateMe = readInt();
                                                                }
                                                                continue;
                                                            case 'U':
                                                                if (matchString("ConfigSetting", "MinLaunchesToDisplayUpdate", 21)) {
                                                                    configSetting.minLaunchesToDisplayUpdate = readInt();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "MinLaunchesToDisplay");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                case 'T':
                                                    if (matchLiteral("ConfigSetting", "MinTimeToDisplayRateMe", 4)) {
                                                        switch (next()) {
                                                            case '"':
                                                                if (readStringStart()) {
                                                                    configSetting.minTimeToDisplayRateMe = readFloat();
                                                                }
                                                                continue;
                                                            case 'A':
                                                                if (matchString("ConfigSetting", "MinTimeToDisplayRateMeAfterRateLater", 23)) {
                                                                    configSetting.minTimeToDisplayRateMeAfterRateLater = readFloat();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "MinTimeToDisplayRateMe");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Min");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'o':
                                        if (matchString("ConfigSetting", "ModifyUserAgentForTabletServiceLogin", 2)) {
                                            configSetting.modifyUserAgentForTabletServiceLogin = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "M");
                                        continue;
                                }
                            case 'N':
                                switch (next()) {
                                    case 'Y':
                                        if (matchString("ConfigSetting", "NYTSubscribeLinkKindle", 2)) {
                                            configSetting.nytSubscribeLinkKindle = readString();
                                        }
                                        continue;
                                    case 'a':
                                        if (matchString("ConfigSetting", "NanoInlineAML", 2)) {
                                            configSetting.nanoInlineAml = readBoolean();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchLiteral("ConfigSetting", "Notification", 2)) {
                                            switch (next()) {
                                                case 'I':
                                                    if (matchString("ConfigSetting", "NotificationIdRefreshOnServerInterval", 13)) {
                                                        configSetting.notificationIdRefreshOnServerInterval = readLong();
                                                    }
                                                    continue;
                                                case 's':
                                                    if (matchString("ConfigSetting", "NotificationsEnabled", 13)) {
                                                        configSetting.notificationsEnabled = readBoolean();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Notification");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "N");
                                        continue;
                                }
                            case 'P':
                                switch (next()) {
                                    case 'a':
                                        if (matchLiteral("ConfigSetting", "PauseNetworkAfterBackgroundedDelay", 2)) {
                                            switch (next()) {
                                                case '"':
                                                    if (readStringStart()) {
                                                        configSetting.pauseNetworkAfterBackgroundedDelay = readLong();
                                                    }
                                                    continue;
                                                case 'W':
                                                    if (matchString("ConfigSetting", "PauseNetworkAfterBackgroundedDelayWifi", 35)) {
                                                        configSetting.pauseNetworkAfterBackgroundedDelayWifi = readLong();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "PauseNetworkAfterBackgroundedDelay");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'e':
                                        if (matchString("ConfigSetting", "PerformanceUsageSample", 2)) {
                                            configSetting.performanceUsageSample = readFloat();
                                        }
                                        continue;
                                    case 'r':
                                        if (matchString("ConfigSetting", "PrivacyPolicyURLString", 2)) {
                                            configSetting.privacyPolicyUrlString = readString();
                                        }
                                        continue;
                                    case 'u':
                                        if (matchLiteral("ConfigSetting", "PushNotificationSettings", 2)) {
                                            switch (next()) {
                                                case '"':
                                                    if (readStringStart()) {
                                                        configSetting.pushNotificationSettings = readStringList();
                                                    }
                                                    continue;
                                                case 'D':
                                                    if (matchString("ConfigSetting", "PushNotificationSettingsDefaults", 25)) {
                                                        configSetting.pushNotificationSettingsDefaults = readStringMap();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "PushNotificationSettings");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "P");
                                        continue;
                                }
                            case 'R':
                                if (matchLiteral("ConfigSetting", "Re", 1)) {
                                    switch (next()) {
                                        case 'c':
                                            if (matchString("ConfigSetting", "RecycleBitmapRegionDecoder", 3)) {
                                                configSetting.recycleBitmapRegionDecoder = readBoolean();
                                            }
                                            continue;
                                        case 'f':
                                            if (matchString("ConfigSetting", "RefetchSectionsAndConfigJSONBackgroundDuration", 3)) {
                                                configSetting.refetchSectionsAndConfigJsonBackgroundDuration = readInt();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "Re");
                                            continue;
                                    }
                                }
                                continue;
                            case 'S':
                                switch (next()) {
                                    case 'a':
                                        if (matchString("ConfigSetting", "SavedSectionStateValidTime", 2)) {
                                            configSetting.savedSectionStateValidTime = readInt();
                                        }
                                        continue;
                                    case 'e':
                                        if (matchLiteral("ConfigSetting", "SectionPickerF", 2)) {
                                            switch (next()) {
                                                case 'l':
                                                    if (matchString("ConfigSetting", "SectionPickerFlipboardIconImageURLString", 15)) {
                                                        configSetting.sectionPickerFlipboardIconImageUrlString = readString();
                                                    }
                                                    continue;
                                                case 'o':
                                                    if (matchString("ConfigSetting", "SectionPickerFolderIconImageURLString", 15)) {
                                                        configSetting.sectionPickerFolderIconImageUrlString = readString();
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "SectionPickerF");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'h':
                                        if (matchString("ConfigSetting", "ShortenedURLCharacterCount", 2)) {
                                            configSetting.shortenedUrlCharacterCount = readInt();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "S");
                                        continue;
                                }
                            case 'T':
                                switch (next()) {
                                    case 'e':
                                        if (matchString("ConfigSetting", "TermsOfUseURLString", 2)) {
                                            configSetting.termsOfUseUrlString = readString();
                                        }
                                        continue;
                                    case 'o':
                                        if (matchLiteral("ConfigSetting", "Top", 2)) {
                                            switch (next()) {
                                                case 'L':
                                                    if (matchString("ConfigSetting", "TopLevelAccountSubsectionMaximumAge", 4)) {
                                                        configSetting.topLevelAccountSubsectionMaximumAge = readInt();
                                                    }
                                                    continue;
                                                case 'S':
                                                    if (matchLiteral("ConfigSetting", "TopStories", 4)) {
                                                        switch (next()) {
                                                            case 'L':
                                                                if (matchString("ConfigSetting", "TopStoriesLayoutFrequency", 11)) {
                                                                    configSetting.topStoriesLayoutFrequency = readInt();
                                                                }
                                                                continue;
                                                            case 'R':
                                                                if (matchString("ConfigSetting", "TopStoriesRequestCount", 11)) {
                                                                    configSetting.topStoriesRequestCount = readInt();
                                                                }
                                                                continue;
                                                            default:
                                                                readKeyTail("ConfigSetting", "TopStories");
                                                                continue;
                                                        }
                                                    }
                                                    continue;
                                                default:
                                                    readKeyTail("ConfigSetting", "Top");
                                                    continue;
                                            }
                                        }
                                        continue;
                                    case 'r':
                                        if (matchString("ConfigSetting", "TrustedWebViewDomainPattern", 2)) {
                                            configSetting.trustedWebViewDomainPattern = readString();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "T");
                                        continue;
                                }
                            case 'U':
                                if (matchLiteral("ConfigSetting", "Usage", 1)) {
                                    switch (next()) {
                                        case 'H':
                                            if (matchString("ConfigSetting", "UsageHost", 6)) {
                                                configSetting.usageHost = readString();
                                            }
                                            continue;
                                        case 'S':
                                            if (matchLiteral("ConfigSetting", "UsageSe", 6)) {
                                                switch (next()) {
                                                    case 'n':
                                                        if (matchLiteral("ConfigSetting", "UsageSend", 8)) {
                                                            switch (next()) {
                                                                case 'F':
                                                                    if (matchString("ConfigSetting", "UsageSendFirstInterval", 10)) {
                                                                        configSetting.usageSendFirstInterval = readFloat();
                                                                    }
                                                                    continue;
                                                                case 'R':
                                                                    if (matchString("ConfigSetting", "UsageSendRepeatInterval", 10)) {
                                                                        configSetting.usageSendRepeatInterval = readFloat();
                                                                    }
                                                                    continue;
                                                                default:
                                                                    readKeyTail("ConfigSetting", "UsageSend");
                                                                    continue;
                                                            }
                                                        }
                                                        continue;
                                                    case 's':
                                                        if (matchString("ConfigSetting", "UsageSessionRefreshInterval", 8)) {
                                                            configSetting.usageSessionRefreshInterval = readFloat();
                                                        }
                                                        continue;
                                                    default:
                                                        readKeyTail("ConfigSetting", "UsageSe");
                                                        continue;
                                                }
                                            }
                                            continue;
                                        case 'V':
                                            if (matchString("ConfigSetting", "UsageV2Host", 6)) {
                                                configSetting.usageV2Host = readString();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "Usage");
                                            continue;
                                    }
                                }
                                continue;
                            case 'W':
                                switch (next()) {
                                    case 'e':
                                        if (matchString("ConfigSetting", "WebViewRefererString", 2)) {
                                            configSetting.webViewRefererString = readString();
                                        }
                                        continue;
                                    case 'i':
                                        if (matchString("ConfigSetting", "WidgetLogoHintEnabled", 2)) {
                                            configSetting.widgetLogoHintEnabled = readBoolean();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "W");
                                        continue;
                                }
                            case 'f':
                                if (matchLiteral("ConfigSetting", "forceUpgradeHiddenLauncherIconBuild", 1)) {
                                    switch (next()) {
                                        case '"':
                                            if (readStringStart()) {
                                                configSetting.forceUpgradeHiddenLauncherIconBuild = readBoolean();
                                            }
                                            continue;
                                        case 'A':
                                            if (matchString("ConfigSetting", "forceUpgradeHiddenLauncherIconBuildAfterViewSectionOrItemCount", 36)) {
                                                configSetting.forceUpgradeHiddenLauncherIconBuildAfterViewSectionOrItemCount = readInt();
                                            }
                                            continue;
                                        default:
                                            readKeyTail("ConfigSetting", "forceUpgradeHiddenLauncherIconBuild");
                                            continue;
                                    }
                                }
                                continue;
                            case 'g':
                                if (matchString("ConfigSetting", "geoCountryCode", 1)) {
                                    configSetting.geoCountryCode = readGeoCountryCodeMap();
                                }
                                continue;
                            case 'i':
                                if (matchString("ConfigSetting", "idioms", 1)) {
                                    configSetting.idioms = readSettingMap();
                                }
                                continue;
                            case 's':
                                switch (next()) {
                                    case 'h':
                                        if (matchString("ConfigSetting", "showDefaultMagzinesRate", 2)) {
                                            configSetting.showDefaultMagzinesRate = readFloat();
                                        }
                                        continue;
                                    case 't':
                                        if (matchString("ConfigSetting", "stores", 2)) {
                                            configSetting.stores = readSettingMap();
                                        }
                                        continue;
                                    default:
                                        readKeyTail("ConfigSetting", "s");
                                        continue;
                                }
                            case 'v':
                                if (matchString("ConfigSetting", "variants", 1)) {
                                    configSetting.variants = readSettingMap();
                                }
                                continue;
                            default:
                                readKeyTail("ConfigSetting", "");
                                continue;
                        }
                    case '}':
                        next();
                        return configSetting;
                    default:
                        fail();
                        continue;
                }
            }
        }
        return null;
    }
}
