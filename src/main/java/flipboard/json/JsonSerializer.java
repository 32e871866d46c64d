package flipboard.json;

import flipboard.io.Utf8Writer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The counterpart of ApiReader: writes each model under the JSON keys that ApiReader reads it
 * from, so that what is written reads back into the same model. Values equal to those of a new
 * instance are left out, as a reader leaves them at that value.
 */
public final class JsonSerializer extends JsonWriter {
    // Per model class: its name, then its fields, each as field:key where the JSON key differs.
    // A field marked * holds the keys that ApiReader doesn't know and is written out as such keys.
    private static final String[] KEYS = {
        "model.FeedArticle partnerID sectionID templatePath url",
        "model.AccountInfo allowedToSubscribe confirmedEmail cookies description email isNew name "
            + "attribution:profileImage profileRemoteid profileSection profile:profileURL id:remoteid "
            + "screenName:screenname service accessLevel:subscriptionLevel subscriptionLevelDisplayName "
            + "subsectionPageKey unreadRemoteid serviceId:userid",
        "model.AlsoFlippedResult code displayMessage:displaymessage errorCode:errorcode "
            + "errorMessage:errormessage message items:results success time",
        "model.ApiResponse code displaymessage errorcode errormessage message revision state "
            + "success time type userid",
        "model.AppConfig uploadUrl:AccountHelpURLString activeUserHasAccount:ActiveUserHasAccount "
            + "activeUserMinimumAppUsesLastPeriod:ActiveUserMinimumAppUsesLastPeriod "
            + "activeUserMinimumAppUsesPeriod:ActiveUserMinimumAppUsesPeriod "
            + "activeUserMinimumMagazineCount:ActiveUserMinimumMagazineCount "
            + "activityRequestMaxItemsCount:ActivityRequestMaxItemsCount enableSharing:AdvertiseReferer "
            + "showAds:AdvertiseUserAgent allowBitmapRegionDecoder:AllowBitmapRegionDecoder "
            + "allowFourInchRetinaSnapshots:AllowFourInchRetinaSnapshots "
            + "allowMultiCoreRetinaSnapshots:AllowMultiCoreRetinaSnapshots "
            + "allowRetinaPadFlipmagPreloadedSnapshots:AllowRetinaPadFlipmagPreloadedSnapshots "
            + "allowRetinaPadFlipmagSnapshots:AllowRetinaPadFlipmagSnapshots "
            + "allowRetinaPadSnapshots:AllowRetinaPadSnapshots "
            + "allowSingleCoreFlipmagRetinaSnapshots:AllowSingleCoreFlipmagRetinaSnapshots "
            + "adRatio:AlsoFlippedUserSampleSize clientId:AppDownloadURL clientSecret:AppDownloadURLChina "
            + "appId:AppID appLatestVersion:AppLatestVersion appMinimumVersion:AppMinimumVersion "
            + "appUpdateAlertMessage:AppUpdateAlertMessage appUpdateAlertTitle:AppUpdateAlertTitle "
            + "appUpdateRequiredAlertMessage:AppUpdateRequiredAlertMessage "
            + "appUpdateRequiredAlertTitle:AppUpdateRequiredAlertTitle "
            + "audioPlayerPlaybackButtonLifetime:AudioPlayerPlaybackButtonLifetime "
            + "betaUsageV2Host:BetaUsageV2Host "
            + "conditionalFirstLaunchSections:ConditionalFirstLaunchSections "
            + "coverStoriesFeedIdentifier:CoverStoriesFeedIdentifier "
            + "daydreamFeedFetchInterval:DaydreamFeedFetchInterval "
            + "daydreamFeedFetchIntervalMax:DaydreamFeedFetchIntervalMax "
            + "defaultTextSizeOverridesForDeviceVersions:DefaultTextSizeOverridesForDeviceVersions "
            + "disableContentSearch:DisableContentSearch "
            + "disableFirstLaunchLightboxes:DisableFirstLaunchLightboxes "
            + "disableMagazineLikes:DisableMagazineLikes "
            + "disablePeerToPeerSharing:DisablePeerToPeerSharing "
            + "disableShareAddedSections:DisableShareAddedSections "
            + "displayRateMeOnlyIfHappyUser:DisplayRateMeOnlyIfHappyUser domainBlacklist:DomainBlacklist "
            + "embeddedHtml5VideoFormatString:EmbeddedHTML5VideoFormatString "
            + "embeddedVideoHtmlFormatStrings:EmbeddedVideoHTMLFormatStrings "
            + "embeddedVimeoHtmlFormatString:EmbeddedVimeoHTMLFormatString "
            + "embeddedYoutubeHtmlFormatString:EmbeddedYoutubeHTMLFormatString "
            + "enableCoverStoriesInterstitials:EnableCoverStoriesInterstitials "
            + "facebookSingleSignOnPermissions:FacebookSingleSignOnPermissions "
            + "facebookSingleSignOnPublishPermissions:FacebookSingleSignOnPublishPermissions "
            + "facebookSingleSignOnReadPermissions:FacebookSingleSignOnReadPermissions "
            + "updateItemCount:FeedFetchInitialItemCount "
            + "feedFetchLibraryTimeoutInterval:FeedFetchLibraryTimeoutInterval "
            + "loadMoreItemCount:FeedFetchLoadMoreItemCount "
            + "feedFetchLoadMorePagesFromEndCount:FeedFetchLoadMorePagesFromEndCount "
            + "feedFetchTimeoutInterval:FeedFetchTimeoutInterval "
            + "feedTemplateCssUrlString:FeedTemplateCSSURLString "
            + "feedTemplateCssUrlStringLarge:FeedTemplateCSSURLStringLarge "
            + "feedTemplateCssUrlStringXLarge:FeedTemplateCSSURLStringXLarge "
            + "feedTemplateHtmlUrlString:FeedTemplateHTMLURLString maxAdsPerPage:FirstFlipsPerDayLimit "
            + "trialExpired:FirstRunNotificationEnabled dailyIntervalSec:FirstRunNotificationInitialDelay "
            + "weeklyLimit:FirstRunNotificationMaxTimes weeklyIntervalSec:FirstRunNotificationRepeatDelay "
            + "forceUpdate:FirstRunSurveyNotificationEnabled surveyUrl:FirstRunSurveyNotificationUrl "
            + "flipItLaterFeedIdentifier:FlipItLaterFeedIdentifier "
            + "cacheMinutes:FlipboardAccountPullInterval "
            + "flipboardAccountRequiredFromFdl:FlipboardAccountRequiredFromFDL "
            + "defaultLocale:FlipboardCDNHost flipmagBaseUrlMatchString:FlipmagBaseURLMatchString "
            + "forceAccountForNewUsersRate:ForceAccountForNewUsersRate "
            + "forceHideFlipButton:ForceHideFlipButton forcedTocReloadInterval:ForcedTOCReloadInterval "
            + "googleNotificationSenderId:GoogleNotificationSenderID "
            + "googleReaderDisabled:GoogleReaderDisabled "
            + "googleReaderMaxDisplayedUnreadCount:GoogleReaderMaxDisplayedUnreadCount "
            + "happyUserHasOwnLocale:HappyUserHasOwnLocale "
            + "happyUserMinimumConnectedServices:HappyUserMinimumConnectedServices "
            + "happyUserMinimumDaysSinceLastCrash:HappyUserMinimumDaysSinceLastCrash "
            + "happyUserMinimumDetailViewsSinceLastCrash:HappyUserMinimumDetailViewsSinceLastCrash "
            + "happyUserMinimumFlipsSinceLastCrash:HappyUserMinimumFlipsSinceLastCrash "
            + "heartbeatInterval:HeartbeatInterval helpUrl:HelpURLString "
            + "inStoreLightboxUrl:InStoreLightboxURL "
            + "inactiveAutomaticReloadInterval:InactiveAutomaticReloadInterval "
            + "inactiveInStoreResetInterval:InactiveInStoreResetInterval infoPageHtml:InfoPageHTML "
            + "infoPageLandscapeHtml:InfoPageLandscapeHTML infoPageMaxCount:InfoPageMaxCount "
            + "infoPageVersion:InfoPageVersion inlineAmlSampleRate:InlineAMLSampleRate "
            + "logStartFlipTime:LogStartFlipTime magazineCategories:MagazineCategories "
            + "magazinesHelpUrlString:MagazinesHelpURLString markLastPageReadDelay:MarkLastPageReadDelay "
            + "maxSavedItemCount:MaxSavedItemCount maxUpdateAlerts:MaxUpdateAlerts "
            + "mediumSearchDelayInterval:MediumSearchDelayInterval "
            + "minLaunchesToDisplayRateMe:MinLaunchesToDisplayRateMe "
            + "minLaunchesToDisplayUpdate:MinLaunchesToDisplayUpdate "
            + "minTimeToDisplayRateMe:MinTimeToDisplayRateMe "
            + "minTimeToDisplayRateMeAfterRateLater:MinTimeToDisplayRateMeAfterRateLater "
            + "reportEnabled:ModifyUserAgentForTabletServiceLogin storeUrl:NYTSubscribeLinkKindle "
            + "nanoInlineAml:NanoInlineAML "
            + "notificationIdRefreshOnServerInterval:NotificationIdRefreshOnServerInterval "
            + "notificationsEnabled:NotificationsEnabled "
            + "pauseNetworkAfterBackgroundedDelay:PauseNetworkAfterBackgroundedDelay "
            + "pauseNetworkAfterBackgroundedDelayWifi:PauseNetworkAfterBackgroundedDelayWifi "
            + "sampleRate:PerformanceUsageSample privacyUrl:PrivacyPolicyURLString "
            + "pushNotificationSettings:PushNotificationSettings "
            + "pushNotificationSettingsDefaults:PushNotificationSettingsDefaults "
            + "storeEnabled:RecycleBitmapRegionDecoder "
            + "refetchSectionsAndConfigJsonBackgroundDuration:RefetchSectionsAndConfigJSONBackgroundDuration "
            + "savedSectionStateValidTime:SavedSectionStateValidTime "
            + "sectionPickerFlipboardIconImageUrlString:SectionPickerFlipboardIconImageURLString "
            + "sectionPickerFolderIconImageUrlString:SectionPickerFolderIconImageURLString "
            + "shortenedUrlCharacterCount:ShortenedURLCharacterCount termsUrl:TermsOfUseURLString "
            + "topLevelAccountSubsectionMaximumAge:TopLevelAccountSubsectionMaximumAge "
            + "topStoriesLayoutFrequency:TopStoriesLayoutFrequency topStoryCount:TopStoriesRequestCount "
            + "trustedWebViewDomainPattern:TrustedWebViewDomainPattern usageHost:UsageHost "
            + "usageSendFirstInterval:UsageSendFirstInterval "
            + "usageSendRepeatInterval:UsageSendRepeatInterval "
            + "usageSessionRefreshInterval:UsageSessionRefreshInterval usageV2Host:UsageV2Host "
            + "shareUrlBase:WebViewRefererString widgetLogoHintEnabled:WidgetLogoHintEnabled "
            + "forceUpgradeHiddenLauncherIconBuild "
            + "cacheDays:forceUpgradeHiddenLauncherIconBuildAfterViewSectionOrItemCount "
            + "accounts:geoCountryCode idioms showDefaultMagzinesRate stores variants",
        "model.Invite authorDescription authorDisplayName authorImage authorURL "
            + "authorUsername inviteToken magazineTarget service title",
        "model.Author name:FlipboardCDNPrefix",
        "model.Author2 label:authorDisplayName id:authorID slug:authorUsername key:serviceName "
            + "*extras",
        "model.Author3 description:authorDescription name:authorDisplayName image:authorImage "
            + "url:authorURL username:authorUsername service userId:userid",
        "model.Brick height imageUrl:imageURL perRow showAddButton showAuthor showTitle width",
        "model.Category description imageUrl:imageURL keywords maskImageName position preselected "
            + "remoteId:remoteid selectedBackgroundColor selectedIfNoCategoryPicker selectedImageName "
            + "selectedPhotoImageName title unselectedImageName unselectedPhotoImageName",
        "model.Coachmark actionTitle styleC:actionTitleKey backgroundDim:backgroundOpacity "
            + "bubbleOffset:bubbleDistance styleD:cancelTitleKey conditions duration enabled "
            + "hideArrow:hidePulse id idioms ignoresGlobalCaps inclusionConditions languages locales "
            + "maxVersion minVersion modal overlay postPresentationDelay delay:presentationDelay "
            + "pulseAlpha:pulseOpacity pulseSize subtitle styleB:subtitleKey tag includeTags:tags title "
            + "styleA:titleKey touchInitiallyEnabled type url",
        "model.Comment authorDescription authorDisplayName authorImage authorURL authorUsername "
            + "canDelete connection createdAt:dateCreated id summaries:sectionLinks service sourceURL "
            + "text type userId:userid",
        "model.CommentaryItem allItemsCommentCount allItemsFlipCount allItemsLikeCount "
            + "allItemsShareCount allItemsViewCount commentCount comments:commentary contributorCount "
            + "otherCount:genericCount id items:inReplyToChain itemCount likeCount likesPageKey "
            + "tags:metrics shareCount sharedwithCount subscribersCount subscribersCountl timestamp:ttl",
        "model.CommentaryResult code displayMessage:displaymessage errorCode:errorcode "
            + "errorMessage:errormessage items message success time",
        "model.Condition action comparison conditions type weight:value",
        "model.ConditionalFirstLaunchSection filter:conditions position:index category:section",
        "model.ConfigBrick height imageSource:imageURL columns:perRow item:section showAddButton "
            + "showAttribution:showAuthor showTitle width",
        "model.ConfigEdition selected:currentEdition name:displayName language locale",
        "model.ConfigFolder categoryTitle description folderId:groupid icon isFavicon language "
            + "minVersion remoteid items:sections showInline title",
        "model.ConfigServiceSetting hideSharedByPrefix idioms key pastTenseShareAlertTitle titleKey "
            + "tocSignInText type valueTitleKeys values",
        "model.ContentBlob encoding:hints path:id contentType:type",
        "model.ContentGuideConfig editions folders:sections",
        "model.Cookie domain name value",
        "model.Counter version",
        "model.DataRecord metadata:data updatedAt:dateModified count:revision type unmodified",
        "model.DeviceFilter brands manufacturers locales models:devices",
        "model.ExampleSet examples title",
        "model.Feed isPrivate:private authorName:authorDisplayName brick campaignTarget "
            + "canFavorite category categoryList categoryListWeight categoryTitle categoryWeight count "
            + "description enumerated feedFetchingDisabled feedType icon image imageUrl:imageURL "
            + "isFavicon isLibrarySection keywords lastUpdated magazineTarget "
            + "visibility:magazineVisibility prominenceOverrideType remoteId:remoteid sectionTitle "
            + "service showLogotypeImage time title titleSuffix type unreadCount "
            + "unreadRemoteId:unreadRemoteid authorUserId:userid verified version weight *extras",
        "model.FeedGroup edition:author layout:brick key:categoryid isSelected:default "
            + "description isPinnedFlag:disabled enumerated icon image imageUrl:imageURL "
            + "isExpandedFlag:imageURLHiddenInList isFavicon children:items parentTitle:pageKey "
            + "isPrivate:private remoteId:remoteid sectionTitle service isCollapsed:showInline "
            + "showLogotypeImage title titleSuffix name:type unreadCount unreadRemoteId:unreadRemoteid "
            + "verified",
        "model.FeedItem2 eos:EOS action sourceInfo:additionalUsage badgeKey:album "
            + "mediumImage:albumArtImage alertLink alertMessage algorithm allowFullscreenImage article "
            + "sponsorName:articleMarkup sponsorUrl:articleMarkupEscaped bodyKey:artist audioType footerKey:audioURL "
            + "authorDescription sectionName:authorDisplayName thumbInfo:authorImage authorLocation "
            + "authorURL sourceId:authorUsername canAutoplay canCompose canFetchCommentary canLike "
            + "canRead canComment:canReply canShare canShareLink canUnlike canUnread categories "
            + "categoryId:categoryid dedupeKey:clickValue contentService contentTitle count "
            + "fullImage:coverImage childItems:crossPosts createdTime:dateCreated description "
            + "disableFullBleed disabled displayNative duration ecommerceCheckoutURL eof "
            + "errorMessage:errormessage summaryText:excerptText feedTitle feedUrl flipboardSocialId "
            + "fullText groupHash groupId groups sourceKey:h264URL hashValue:hashCode hideContributors "
            + "hideImageUrl hideOnCover hideTimelineDate canonicalUrl:hostDisplayName id largeImage:image "
            + "imageAttribution imageURL imageURLHiddenInList impressionValue inReplyToID ingestionTime "
            + "smallImage:inlineImage innerItems:inlineItems invite isLiked isRead isStarred isTextHTML "
            + "itemPrice subItems:items language leadWithFullPageItem license geoPlace:location "
            + "magazineTarget visibility:magazineVisibility magnetData mainItem "
            + "isFeatured:meteringEnabled neverLoadMore nextPageKey noItemsText notificationType nsfw "
            + "original originalFlip defaultHeight:original_height originalHints:original_hints "
            + "defaultWidth:original_width pageKey sectionId2:partnerID plainText "
            + "portraitHeight:portrait_height portraitWidth:portrait_width postedBy "
            + "videoImage:posterImage preselected isPrivate:private prominence publisher "
            + "readButtonCaption reason relatedItems:referredByItems releaseDate releaseDateString "
            + "remoteServiceItemID rawUrl:remoteid shortDescription:rssBaseURL rssCustomClasses rssText "
            + "score magazine:section sectionId:sectionID sectionIDType attributions:sectionLinks "
            + "sectionTitle serviceKey:service sidebarType socialId sortValue sourceMagazineURL "
            + "sourceDomainUrl:sourceURL isPromoted:sponsored topicUrl:sponsoredCampaign flavor:strategy "
            + "strippedExcerptText success text textColor thumbnailImage:tileImage time title "
            + "isEditorPick:topStory topStoryText totalCount type unreadCount unreadRemoteID tagList:urls "
            + "stats:user userId:userid version via viaService shortUrl:videoEmbedHTML videoID "
            + "videoService provider:videoSiteURL visibilityDisplayName wantsFullPage",
        "model.FeedItem3 edition:author authorDescription kind:authorDisplayName "
            + "thumbnail:authorImage userName:authorUsername shareUrl:campaignTarget isSaved:canShare "
            + "description category:ecommerceCheckoutURL isPremium:enumerated feedTitle:feedType "
            + "image isSponsored:magazineCanChangeVisibility locale:magazineTarget "
            + "publisher:magazineVisibility linkUrl:partnerId isRead:private remoteId:remoteid "
            + "language:remoteidToShare service contentUrl:socialId coverImage:tileImage "
            + "title type sourceUrl:unreadRemoteid origin:userid",
        "model.FeedItemSummary lastViewed:description image author:imageURL category:linkType "
            + "isRead:private summary:referringText feedUrl:remoteid title:service source:sourceURL "
            + "coverUrl:title id:type status:userID lastUpdated:username",
        "model.FeedSection coverUrl:category sectionId:categoryList scrollRatio:categoryListWeight "
            + "categoryTitle opacity:categoryWeight lastUpdated:count "
            + "description enumerated feedType enabled:flipster icon "
            + "imageUrl:imageURL isFavicon isPrivate:private remoteId:remoteid sectionTitle service "
            + "showLogotypeImage isHidden:sponsored lastOpened:time title titleSuffix unreadCount "
            + "unreadRemoteId:unreadRemoteid slug:userIdentifier verified feedTitle:version weight",
        "model.FeedStats myReadLaterServices myServices name stateRevisions userid",
        "model.FirstLaunchConfig defaultSections:DefaultSections categories:SectionsToChooseFrom",
        "model.Flip albumArt author created display domain expires fullscreen images "
            + "itemCreated:itemcreated language stats title type url",
        "model.Hints hintSeparationTimeInterval hints hintsPerSessionFrequencyCap",
        "model.ImageData credit:attribution mediumUrl:largeURL largeUrl:mediumURL "
            + "originalFeatures:original_features height:original_height options:original_hints "
            + "width:original_width originalUrl:smallURL thumbnailURL fallbackUrl:xlargeURL",
        "model.ImageRef url:$date",
        "model.ImageSet created domain expires fullscreen medium original referrer small url",
        "model.ImageVariant height hints length type url width",
        "model.ItemContainer id:groupId etag:impressionValue items layouts:renderHints "
            + "lastUpdate:service isHeadline:showInline title subtitle:type",
        "model.ItemGroup items:sectionLinks name:text",
        "model.ConfigSection author brick description device enumerated feedType icon "
            + "imageUrl:imageURL imageURLHiddenInList isFavicon keywords liveTile magazineTarget "
            + "isPrivate:private remoteId:remoteid sectionTitle sections service showLogotypeImage "
            + "socialId subhead tileBrickImageLargeURL tileBrickImageMediumURL tileBrickImageSmallURL "
            + "title titleSuffix unreadCount unreadRemoteId:unreadRemoteid verified",
        "model.ItemMetadata ids:hiddenURLStrings items:mutedAuthors feeds:tocSections "
            + "keyedItems:mutedAuthorsForSectionIdentifiers enabled:coverStoriesHidden "
            + "share:pushNotificationSettings groups:selectedShareServices "
            + "hiddenGroups:emailsForBugReporting title:prominenceOverrideType *defaultSettings",
        "model.Link url:vimeo label:youtube",
        "model.MagazineItem eos:EOS action sourceInfo:additionalUsage badgeKey:album "
            + "mediumImage:albumArtImage alertLink alertMessage algorithm allowFullscreenImage article "
            + "sponsorName:articleMarkup sponsorUrl:articleMarkupEscaped bodyKey:artist audioType footerKey:audioURL "
            + "edition:author authorDescription sectionName:authorDisplayName thumbInfo:authorImage "
            + "authorLocation authorURL sourceId:authorUsername canAutoplay canCompose canFetchCommentary "
            + "canLike canRead canComment:canReply canShare canShareLink canUnlike canUnread categories "
            + "categoryId:categoryid dedupeKey:clickValue contentService contentTitle "
            + "fullImage:coverImage childItems:crossPosts createdTime:dateCreated "
            + "defaultMagazineDrawableId description disableFullBleed disabled displayNative duration "
            + "ecommerceCheckoutURL eof errorMessage:errormessage summaryText:excerptText feedTitle "
            + "feedType feedUrl flipboardSocialId fullText groupHash groupId groups sourceKey:h264URL "
            + "hashValue:hashCode hideContributors hideImageUrl hideOnCover hideTimelineDate "
            + "canonicalUrl:hostDisplayName id largeImage:image imageAttribution imageURL "
            + "imageURLHiddenInList impressionValue inReplyToID ingestionTime smallImage:inlineImage "
            + "innerItems:inlineItems invite isDummyMagazine isLiked isRead isStarred isTextHTML "
            + "itemPrice subItems:items language leadWithFullPageItem license content:link "
            + "geoPlace:location canChangePrivacy:magazineCanChangeVisibility magazineCategory "
            + "magazineCoverItemId startTime:magazineDateCreated endTime:magazineDateLastPosted "
            + "magazineIsDefault magazineTarget visibility:magazineVisibility magnetData mainItem "
            + "isFeatured:meteringEnabled neverLoadMore nextPageKey noItemsText notificationType nsfw "
            + "original originalFlip defaultHeight:original_height originalHints:original_hints "
            + "defaultWidth:original_width pageKey sectionId2:partnerID plainText "
            + "portraitHeight:portrait_height portraitWidth:portrait_width postedBy "
            + "videoImage:posterImage preselected prominence publisher readButtonCaption reason "
            + "relatedItems:referredByItems releaseDate releaseDateString remoteServiceItemID "
            + "remoteId:remoteid shortDescription:rssBaseURL rssCustomClasses rssText score "
            + "magazine:section sectionId:sectionID sectionIDType attributions:sectionLinks sectionTitle "
            + "serviceKey:service sidebarType socialId sortValue sourceMagazineURL sourceUrl:sourceURL "
            + "isPromoted:sponsored topicUrl:sponsoredCampaign flavor:strategy strippedExcerptText "
            + "success text textColor thumbnailImage:tileImage time title isEditorPick:topStory "
            + "topStoryText totalCount type unreadCount unreadRemoteID tagList:urls stats:user "
            + "userId:userid version via viaService shortUrl:videoEmbedHTML videoID videoService "
            + "provider:videoSiteURL visibilityDisplayName wantsFullPage count isPrivate:private",
        "model.Metadata auxiliaryButtonTitleKey link:customIdentifier key:descriptionKey icon:imageFilename "
            + "rightButtonTitleKey value:titleKey",
        "model.NodePair right:ipad left:iphone",
        "model.PageEdges labels:allowedTypes isFull:fullBleedLandscape isHalf:fullBleedPortrait "
            + "right:height isMirrored:landscapeArea left:width top:x bottom:y",
        "model.PageLayout isLandscapeOnly:allowedAsFirstPage "
            + "isPhone:allowedAsFirstPageForPriorityOrdered blocks:areas altBlocks:areasLandscape "
            + "name:description isDefault:dontUseNormally aspect:maxFrequency maxWidth:maxHeightDp "
            + "minWidth:maxWidthDp height:minHeightDp width:minWidthDp id:name isFixed:tweetlist "
            + "tags:types",
        "model.PageboxLayout isVisible:alwaysShowMore name:backgroundColor fontFamily:dividerColor "
            + "caption:highlightedColor image:logoImage color:pageIndex isFeatured:showImages "
            + "backgroundColor:style textStyle:textColor alignment:titleColor type",
        "model.PhotoSet url:ad_type variants:assets tags:click_tracking_urls "
            + "categories:impression_tracking_urls caption:impression_value "
            + "selectedIndex:min_pages_before_shown",
        "model.Place latitude:lat address:locationType longitude:lon name",
        "model.PopularSearches exampleSets:categories title",
        "model.MagazineCategory title:displayNameKey href:identifier",
        "model.Response code displayMessage:displaymessage errorCode:errorcode "
            + "errorMessage:errormessage hasToc magazines message myReadLaterServices accounts:myServices "
            + "name dataRecords:states success time userInfo uid:userid",
        "model.SectionGroup code displayMessage:displaymessage errorCode:errorcode "
            + "errorMessage:errormessage fallbackSections:items message title:pageKey sections:results "
            + "success time",
        "model.ServiceConfig authenticationDomainUrl:authenticationDomainURL "
            + "authenticationDomainUrls:authenticationDomainURLs authenticationEndPoint "
            + "authenticationExternalUrls:authenticationExternalURLs authenticationMode "
            + "authenticationUserNameKey unblockOn:callToActionButtonLinkForNonAuthenticated "
            + "unblockOff:callToActionButtonLinkForNonAuthenticatedNoSub "
            + "muteOn:callToActionButtonLinkForNonSubscriber "
            + "muteOff:callToActionButtonLinkForNonSubscriberNoSub "
            + "followOn:callToActionButtonTitleForNonAuthenticated "
            + "followOff:callToActionButtonTitleForNonAuthenticatedNoSub "
            + "blockOn:callToActionButtonTitleForNonSubscriber "
            + "blockOff:callToActionButtonTitleForNonSubscriberNoSub shareOn:callToActionLeadPromptSignIn "
            + "replyOn:callToActionLeadPromptSignInBoldSubstring "
            + "replyOff:callToActionLeadPromptSignInBoldSubstringNoSub "
            + "shareOff:callToActionLeadPromptSignInNoSub deleteOn:callToActionLeadPromptSubscribe "
            + "mentionOn:callToActionLeadPromptSubscribeBoldSubstring "
            + "mentionOff:callToActionLeadPromptSubscribeBoldSubstringNoSub "
            + "deleteOff:callToActionLeadPromptSubscribeNoSub retweetOn:callToActionLeadPromptUpgrade "
            + "favoriteOn:callToActionLeadPromptUpgradeBoldSubstring "
            + "favoriteOff:callToActionLeadPromptUpgradeBoldSubstringNoSub "
            + "retweetOff:callToActionLeadPromptUpgradeNoSub "
            + "loginLabel:callToActionLeadPromptWantFullAccess "
            + "logoutLabel:callToActionLeadPromptWantFullAccessBoldSubstring "
            + "abuseOn:callToActionSubscribePromptForSmartphoneAuthenticated "
            + "abuseOff:callToActionSubscribePromptForSmartphoneAuthenticatedNoSub "
            + "reportOn:callToActionSubscribePromptForSmartphoneNonAuthenticated "
            + "reportOff:callToActionSubscribePromptForSmartphoneNonAuthenticatedNoSub "
            + "spamOn:callToActionSubscribePromptForTabletAuthenticated "
            + "spamOff:callToActionSubscribePromptForTabletAuthenticatedNoSub "
            + "unmuteOn:callToActionSubscribePromptForTabletNonAuthenticated "
            + "unmuteOff:callToActionSubscribePromptForTabletNonAuthenticatedNoSub "
            + "pinOn:callToActionUpgradePromptForSmartphone "
            + "pinOff:callToActionUpgradePromptForSmartphoneNoSub "
            + "promoteOn:callToActionUpgradePromptForTablet "
            + "promoteOff:callToActionUpgradePromptForTabletNoSub canCompose isActive:canRead "
            + "enabled:canShare visible:canShowAuthorSection tags:contentDomainURLs "
            + "collapsible:defaultShareTextEnabled descriptionString:description displayNameKey "
            + "hidden:displayUserNameInAvatarPopOver shareFormat:followActionType "
            + "replyFormat:followAlertTitle followAlertTitleKey hasCustomItemTerm hideLikesInSocialCard "
            + "hideSharedByPrefix hideTableSubTitlesInSocialCard iconString:icon "
            + "suffixText:icon128OpaqueURL errorText:icon128URL helpText:icon16OpaqueURL "
            + "statusText:icon16URL hintText:icon24OpaqueURL summaryText:icon24URL "
            + "extraText:icon32GrayURL tooltipText:icon32OpaqueURL descriptionText:icon32URL "
            + "shortName:icon48ActionURL notesText:icon48GrayURL labelText:icon48OpaqueURL "
            + "noticeText:icon48URL title:icon64GrayURL valueText:icon64OpaqueURL "
            + "placeholderText:icon64URL longName:icon96ActionURL primaryKey:icon96GrayURL "
            + "prefixText:icon96OpaqueURL emptyText:icon96URL iconUrl:iconAttributionGrayURL "
            + "fallbackName:id isFavicon isDefaultLocale:isSubscriptionService signupUrl:likeActionType "
            + "hashtagFormat:likeAlertTitleKey bio:likeIconStyle "
            + "pollIntervalSeconds:loginPageTabletLandscapeHeight maxVideos:loginPageTabletLandscapeWidth "
            + "maxImages:loginPageTabletPortraitHeight maxTextLength:loginPageTabletPortraitWidth "
            + "interstitialImageUrl:meteringInterstitialBackgroundUrl "
            + "retryCount:meteringMaxArticleCountPerSession "
            + "cacheTtlMillis:meteringReadArticleExpirationTime "
            + "roadblockImageUrl:meteringRoadblockBackgroundUrl cacheUnit:meteringTimeUnit "
            + "cacheCount:meteringUnitsPerSession sortOrder:minVersion isFollowing:newestCommentsFirst "
            + "blockPath:pastTenseLikeAlertTitleKey shareUrl:pastTenseShareAlertTitleKey "
            + "logoutPath:pluralGenericItemStringKey bannerUrl:pluralShareItemStringKey "
            + "followUrl:pluralShareTargetDisplayNameKey "
            + "needsRefresh:preserveFSSWhenNavigatingSubsections followPath:primaryShareButtonTitleKey "
            + "screenName:profilePopOverUserNameFormat "
            + "supportsImages:resizeLoginPageToFitWhenKeyboardVisible isSuspended:scaleToFitLoginPage "
            + "unfollowPath:secondaryShareButtonTitleKey serviceLoginDescription "
            + "localeTag:serviceLoginDescriptionKey entries:settings retweetFormat:shareActionType "
            + "feedUrl:shareButtonTitleKey coverUrl:shareIconStyle "
            + "searchUrl:shareItemPlaceholderStringKey showsBadge:sharePictureShouldAttributeAuthor "
            + "favoriteFormat:showAuthorSectionTitleKey supportsVideo:showMastheadDrillDownInSubsections "
            + "canPost:showSignIn requiresLogin:showUserNamesInLikeString "
            + "loginPath:singularGenericItemStringKey avatarUrl:singularShareItemStringKey "
            + "senaryImageOn:stateAuthenticatedNonEntitledSmartphoneHTML "
            + "senaryImageOff:stateAuthenticatedNonEntitledSmartphoneNoSubHTML "
            + "quinaryImageOn:stateAuthenticatedNonEntitledTabletHTML "
            + "quinaryImageOff:stateAuthenticatedNonEntitledTabletNoSubHTML "
            + "quaternaryImageOn:stateAuthenticatedNonSubscriberSmartphoneHTML "
            + "quaternaryImageOff:stateAuthenticatedNonSubscriberSmartphoneNoSubHTML "
            + "tertiaryImageOn:stateAuthenticatedNonSubscriberTabletHTML "
            + "tertiaryImageOff:stateAuthenticatedNonSubscriberTabletNoSubHTML "
            + "nonAuthenticatedHtml:stateNonAuthenticatedHTML "
            + "secondaryImageOn:stateNonAuthenticatedSmartphoneHTML "
            + "secondaryImageOff:stateNonAuthenticatedSmartphoneNoSubHTML "
            + "primaryImageOn:stateNonAuthenticatedTabletHTML "
            + "primaryImageOff:stateNonAuthenticatedTabletNoSubHTML accentColor:subsectionMethodName "
            + "allowsRetweets:supportsComposition allowsReplies:supportsFollow canReply:supportsLike "
            + "canRetweet:supportsMultipleSelectedShareTargets "
            + "allowsDirectMessages:supportsProfilePopOverShowAuthorSectionAction "
            + "canDelete:supportsShareTargets canShare:supportsUnlike verified:supportsUnreadCounts "
            + "titleString:title linkPrefix:tocServiceTileColor replyUrl:tocSignInTextKey "
            + "isMuted:treatSharesAsComments verifiedIconUrl:verifiedImageURL",
        "model.ServiceList description icon isFavicon pendingServices:readLaterServices services "
            + "title pageIndex:version",
        "model.TemplateMap templates:lightboxes",
        "model.Topic slug:click_url label:click_value position:height name:id count:width "
            + "sortIndex:x level:y",
        "model.TopicGroup pageCount:height topics:hot_spots limit:safe_zone name:url offset:width",
        "model.TreeNode ipad pages",
        "model.UserCovers coverSections flap_coverSections flap_curation user",
        "service.AccountMeta readLater:isReadLaterService shareTargets:selectedShareTargets",
        "service.SectionInfo campaignTarget ecommerceCheckoutURL feedType placeholder:isPlaceHolder "
            + "isUnreadMode noItemsText partnerId sidebarGroups",
    };
    private static final Map<Class<?>, Model> models = new HashMap<Class<?>, Model>();

    private static final class Model {
        final List<Field> fields = new ArrayList<Field>();
        final List<String> keys = new ArrayList<String>();
        Object blank;
    }

    public JsonSerializer(OutputStream out) {
        super(new Utf8Writer(out));
    }

    public static byte[] toBytesList(List<?> list) throws IOException {
        return toBytes(list);
    }

    public static byte[] writeConditions(List<JsonObject> conditions) throws IOException {
        return toBytes(conditions);
    }

    public static String writeServiceDescriptors(List<?> items) {
        return toJson(items);
    }

    public final void writeObject(Object o) throws IOException {
        writeValue(o);
    }

    @Override
    public void writeUnsupported(Object o) throws IOException {
        Model model = modelFor(o.getClass());
        writeChar('{');
        int n = 0;
        for (int i = 0; i < model.fields.size(); i++) {
            Field field = model.fields.get(i);
            String key = model.keys.get(i);
            Object value;
            try {
                value = field.get(o);
                if (value == null || (model.blank != null && value.equals(field.get(model.blank)))) {
                    continue;
                }
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
            if (key.startsWith("*")) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    writeKey(n++, (String) entry.getKey());
                    writeValue(entry.getValue());
                }
            } else {
                writeKey(n++, key);
                writeValue(value);
            }
        }
        writeChar('}');
    }

    private static synchronized Model modelFor(Class<?> type) throws IOException {
        Model model = models.get(type);
        if (model == null) {
            model = new Model();
            String[] keys = null;
            for (Class<?> c = type; keys == null && c != Object.class; c = c.getSuperclass()) {
                for (String line : KEYS) {
                    if (line.startsWith(c.getName().replace("flipboard.", "") + " ")) {
                        keys = line.split(" ");
                        break;
                    }
                }
            }
            try {
                if (keys != null) {
                    for (int i = 1; i < keys.length; i++) {
                        String[] pair = keys[i].split(":");
                        boolean spread = pair[0].startsWith("*");
                        String name = spread ? pair[0].substring(1) : pair[0];
                        model.fields.add(type.getField(name));
                        model.keys.add(spread ? "*" : pair[pair.length - 1]);
                    }
                } else {
                    // no reader reads this type: its public fields go out under their own names
                    for (Field field : type.getFields()) {
                        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                            model.fields.add(field);
                            model.keys.add(field.getName());
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                throw new IOException("can't output as json: " + type, e);
            }
            try {
                model.blank = type.newInstance();
            } catch (Exception e) {
                // without a new instance to compare with, every non-null value is written
            }
            models.put(type, model);
        }
        return model;
    }
}
