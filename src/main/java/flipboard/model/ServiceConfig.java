/*
 * Holds the configuration of one service as a feed item: a flat set of public fields (display
 * strings, URLs, paths, paired on/off action strings, capability flags and limits) that other code
 * assigns directly. Most getters pass one raw field to FlipboardManager.instance.resolve and
 * return its result, and the on/off getters first pick one field of a pair from their boolean
 * argument. getSubtitle and getId2 walk fixed fallback chains over these fields and inherited
 * ones, and copy returns a clone made through super.clone.
 */
package flipboard.model;

import flipboard.service.FlipboardManager;
import flipboard.util.CommonUtil;

import java.util.List;

/**
 * Implements Cloneable, which Object.clone requires if super.clone reaches it, and copy depends on
 * that call succeeding.
 */
@SuppressWarnings({"UnnecessaryThis", "UnusedDeclaration"})
public final class ServiceConfig extends FeedItemBase implements Cloneable {
    public String title;
    public String primaryKey;
    public String shortName;
    public String longName;
    public String iconUrl;
    public String accentColor;
    public String logoUrl;
    public boolean enabled;
    public boolean visible;
    public String linkPrefix;
    public boolean verified;
    public int sortOrder;
    public boolean requiresLogin;
    public boolean hidden;
    public String mentionFormat;
    public String hashtagFormat;
    public String signupUrl;
    public String profileUrl;
    public String shareFormat;
    public String replyFormat;
    public String retweetFormat;
    public String favoriteFormat;
    public String deleteFormat;
    public String searchUrl;
    // The three posting capabilities start as true, unlike most boolean flags here, which stay
    // false until assigned.
    public boolean canPost = true;
    public boolean canReply = true;
    public boolean canShare = true;
    public boolean allowsReplies;
    public boolean allowsRetweets;
    public boolean allowsDirectMessages;

    // Account-level strings and flags have no initializer, so they stay null or false until
    // assigned.
    public String accountName;
    public String screenName;
    public String avatarUrl;
    public String bannerUrl;
    public String coverUrl;
    public boolean isPrivate;
    public boolean isProtected;
    public boolean isSuspended;
    public boolean isBot;
    public String loginPath;
    public String logoutPath;
    public String followPath;
    public String unfollowPath;
    public String blockPath;
    public String verifiedIconUrl;

    // No initializer, so this stays null until assigned and callers must check before iterating.
    public List<ConfigServiceSetting> entries;

    public String shareUrl;
    public String replyUrl;

    public boolean canEdit;
    public boolean canDelete;
    public boolean canRetweet;

    public String followUrl;
    public String feedUrl;

    public boolean supportsImages;
    public boolean supportsVideo;

    // Each xxxOn string has a matching xxxOff field, the first five right after this block and the
    // rest further down, and the getX(boolean on) methods choose between the two.
    public String shareOn;
    public String replyOn;
    public String loginLabel;
    public String logoutLabel;
    public String retweetOn;
    public String favoriteOn;
    public String deleteOn;
    public String mentionOn;
    public String followOn;
    public String blockOn;
    public String unblockOn;
    public String muteOn;
    public String unmuteOn;
    public String reportOn;
    public String spamOn;
    public String abuseOn;
    public String promoteOn;
    public String pinOn;
    public String shareOff;
    public String replyOff;
    public String retweetOff;
    public String favoriteOff;
    public String deleteOff;
    // These limits have no initializer, so an unset limit reads as 0.
    public int maxTextLength;
    public int maxImages;
    public int maxVideos;
    public int pollIntervalSeconds;
    public boolean needsRefresh;
    public boolean showsBadge;
    public boolean collapsible;
    // cacheUnit, cacheCount, retryCount, cacheTtlMillis and the two image URLs below keep these
    // fixed starting values unless overwritten.
    public String cacheUnit = "day";
    public int cacheCount = 1;
    public int retryCount = 3;
    public long cacheTtlMillis = 2592000L;
    public String interstitialImageUrl = "http://cdn.example/assets/partner/interstitial.jpg";
    public String roadblockImageUrl = "http://cdn.example/assets/partner/roadblock.jpg";

    // Marked transient, so cached and dirty are skipped by Java serialization, and no code in this
    // class reads or writes them.
    public transient boolean cached;
    public List<String> tags;
    public transient boolean dirty;

    public String mentionOff;
    public String followOff;
    public String blockOff;
    public String unblockOff;
    public String muteOff;
    public String unmuteOff;
    public String reportOff;
    public String spamOff;
    public String abuseOff;
    public String promoteOff;
    public String pinOff;
    // Six image slots, each with an On variant here and an Off variant below, read through
    // getPrimaryImage to getSenaryImage; alternateImage has no pair and no getter.
    public String primaryImageOn;
    public String secondaryImageOn;
    public String tertiaryImageOn;
    public String quaternaryImageOn;
    public String quinaryImageOn;
    public String senaryImageOn;
    public String alternateImage;
    public String primaryImageOff;
    public String secondaryImageOff;
    public String tertiaryImageOff;
    public String quaternaryImageOff;
    public String quinaryImageOff;
    public String senaryImageOff;

    public boolean isDefaultLocale;
    public String localeTag;
    public String localeCode;
    public String fallbackName;
    public String brandName;
    public List<String> hashtags;
    public List<String> mentions;
    public boolean isEmbeddable;
    public boolean isFollowing;
    public String bio;

    public boolean isMuted;
    public String statusText;
    public String summaryText;
    public String descriptionText;
    public String noticeText;
    public String placeholderText;
    public String emptyText;
    public String errorText;
    public String helpText;
    public String hintText;
    public String tooltipText;
    public String labelText;
    public String valueText;
    public String prefixText;
    public String suffixText;
    public String extraText;
    public String notesText;
    // isActive starts true, the only default-true flag besides the three posting capabilities.
    public boolean isActive = true;
    public String authenticationDomainUrl;
    // The list-valued authentication fields have no initializer and stay null until assigned.
    public List<String> authenticationDomainUrls;
    public String authenticationEndPoint;
    public List<String> authenticationExternalUrls;
    public String authenticationMode;
    public String authenticationUserNameKey;
    public boolean canCompose;
    public String descriptionString;
    public String displayNameKey;
    public String followAlertTitleKey;
    public boolean hasCustomItemTerm;
    public boolean hideLikesInSocialCard;
    public boolean hideSharedByPrefix;
    public boolean hideTableSubTitlesInSocialCard;
    public boolean isFavicon;
    public String iconString;
    public String serviceLoginDescription;
    public String nonAuthenticatedHtml;
    public String titleString;

    // Each single-field getter from here to getLogoutPath returns
    // FlipboardManager.instance.resolve of its raw field; that static instance must be set first,
    // or the call throws NullPointerException.
    public final String getBrandName() {
     return FlipboardManager.instance.resolve(this.brandName);
    }

    public final String getFollowPath() {
     return FlipboardManager.instance.resolve(this.followPath);
    }

    public final String getUnfollowPath() {
     return FlipboardManager.instance.resolve(this.unfollowPath);
    }

    public final String getProfileUrl() {
     return FlipboardManager.instance.resolve(this.profileUrl);
    }

    public final String getBlockPath() {
     return FlipboardManager.instance.resolve(this.blockPath);
    }

    public final String getAvatarUrl() {
     return FlipboardManager.instance.resolve(this.avatarUrl);
    }

    public final String getBannerUrl() {
     return FlipboardManager.instance.resolve(this.bannerUrl);
    }

    public final String getShareUrl() {
     return FlipboardManager.instance.resolve(this.shareUrl);
    }

    public final String getSearchUrl() {
     return FlipboardManager.instance.resolve(this.searchUrl);
    }

    public final String getReplyUrl() {
     return FlipboardManager.instance.resolve(this.replyUrl);
    }

    public final String getFollowUrl() {
     return FlipboardManager.instance.resolve(this.followUrl);
    }

    public final String getFeedUrl() {
     return FlipboardManager.instance.resolve(this.feedUrl);
    }

    public final String getLoginPath() {
     return FlipboardManager.instance.resolve(this.loginPath);
    }

    public final String getLogoutPath() {
     return FlipboardManager.instance.resolve(this.logoutPath);
    }

    // The on flag selects shareOn or shareOff before resolving, so getShare(false) resolves
    // shareOff; the same shape repeats for each paired action below.
    public final String getShare(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.shareOn : this.shareOff);
    }

    public final String getReply(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.replyOn : this.replyOff);
    }

    public final String getRetweet(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.retweetOn : this.retweetOff);
    }

    public final String getFavorite(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.favoriteOn : this.favoriteOff);
    }

    public final String getDelete(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.deleteOn : this.deleteOff);
    }

    public final String getMention(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.mentionOn : this.mentionOff);
    }

    public final String getFollow(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.followOn : this.followOff);
    }

    public final String getBlock(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.blockOn : this.blockOff);
    }

    // Unlike most of its neighbours, this returns the chosen field directly without calling
    // resolve, so callers get the stored string as is.
    public final String getUnblock(boolean on) {
     return (on ? this.unblockOn : this.unblockOff);
    }

    // Also returns the chosen field without calling resolve, the same as getUnblock.
    public final String getMute(boolean on) {
     return (on ? this.muteOn : this.muteOff);
    }

    public final String getUnmute(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.unmuteOn : this.unmuteOff);
    }

    public final String getReport(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.reportOn : this.reportOff);
    }

    public final String getSpam(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.spamOn : this.spamOff);
    }

    public final String getAbuse(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.abuseOn : this.abuseOff);
    }

    public final String getPromote(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.promoteOn : this.promoteOff);
    }

    public final String getPin(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.pinOn : this.pinOff);
    }

    // Image getters use the same on/off choice, so getPrimaryImage(true) resolves primaryImageOn
    // and getPrimaryImage(false) resolves primaryImageOff.
    public final String getPrimaryImage(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.primaryImageOn : this.primaryImageOff);
    }

    public final String getSecondaryImage(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.secondaryImageOn : this.secondaryImageOff);
    }

    public final String getTertiaryImage(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.tertiaryImageOn : this.tertiaryImageOff);
    }

    public final String getQuaternaryImage(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.quaternaryImageOn : this.quaternaryImageOff);
    }

    public final String getQuinaryImage(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.quinaryImageOn : this.quinaryImageOff);
    }

    public final String getSenaryImage(boolean on) {
     return FlipboardManager.instance.resolve(on ? this.senaryImageOn : this.senaryImageOff);
    }

    @Override
    public final String getSubtitle() {
     // Returns the first non-null of the inherited subtitle, then errorText, emptyText,
     // placeholderText, noticeText, descriptionText, summaryText and statusText. With subtitle and
     // errorText null and emptyText "No items", the result is "No items"; it is null only when all
     // eight are null.
     return this.subtitle != null ? this.subtitle : this.errorText != null ? this.errorText : this.emptyText != null ? this.emptyText : this.placeholderText != null ? this.placeholderText : this.noticeText != null ? this.noticeText : this.descriptionText != null ? this.descriptionText : this.summaryText != null ? this.summaryText : this.statusText;
    }

    @Override
    public final String getId2() {
        // The inherited idValue wins when set; otherwise the resolved brand name is used, and only
        // if that is null does it fall back to CommonUtil.capitalize(fallbackName). For example,
        // idValue null, resolve giving null and fallbackName "news" yields capitalize("news").
        String id2;
        if (this.idValue != null) {
            id2 = this.idValue;
        } else {
            id2 = getBrandName();
            if (id2 == null) {
                id2 = CommonUtil.capitalize(this.fallbackName);
            }
        }
        return id2;
    }

    @Override
    public final boolean hasChildren() {
     // Always true for a service, whatever its fields hold.
     return true;
    }

    public final String getMentionFormat() {
     // Turns each %@ placeholder into %s so the result works with String.format: a stored "@%@"
     // becomes "@%s". When unset it returns "@%s".
     return this.mentionFormat != null ? this.mentionFormat.replace("%@", "%s") : "@%s";
    }

    public final boolean hasProfileUrl() {
     // Tests the raw profileUrl field without passing it through resolve.
     return this.profileUrl != null;
    }

    public final String getVerifiedIconUrl() {
     // Falls back to a fixed icon URL when no verified icon is configured.
     return this.verifiedIconUrl != null ? this.verifiedIconUrl : "http://cdn.example/serviceIcons/twitter-verified-small.png";
    }

    @Override
    public final int getKind() {
     // Kind code for a single service config; ServiceList reports 6.
     return 5;
    }

    public final ServiceConfig copy() {
        // Returns null when super.clone throws CloneNotSupportedException, because the catch
        // leaves serviceConfig unset; otherwise it returns the object super.clone produced.
        ServiceConfig serviceConfig = null;
        try {
            serviceConfig = (ServiceConfig)super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return serviceConfig;
    }

}
