/*
 * Account or source description with value-based equality. equals and hashCode read the same
 * fourteen fields, so equal instances always hash alike, and locale, label, cookies and source
 * play no part in either. The subtitle accessors keep their value inside attribution rather than
 * in a field of their own.
 */
package flipboard.model;

import static flipboard.util.CommonUtil.safeEquals;

import java.util.List;

public final class AccountInfo extends BaseModel {

    public String id;

    public String url;

    public String name;

    public String description;

    public String icon;

    public ImageData attribution;
    public boolean allowedToSubscribe;
    public boolean confirmedEmail;
    public String email;
    public boolean isNew;
    public String profileRemoteid;
    public FeedItem3 profileSection;
    public String profile;
    public String screenName;
    public String service;
    public String accessLevel;
    public String subscriptionLevelDisplayName;
    public String subsectionPageKey;
    public String unreadRemoteid;
    public String serviceId;

    /**
     * Reads the subtitle through attribution and returns null when no attribution is set.
     */
    public String getSubtitle() {
        return attribution != null ? attribution.getUrl() : null;
    }
    /**
     * Creates attribution on demand so a subtitle can be stored when none existed; an existing
     * attribution is reused, and only its originalUrl changes.
     */
    public void setSubtitle(String subtitle) {
        if (attribution == null) {
            attribution = new ImageData();
        }
        attribution.originalUrl = subtitle;
    }

    public String coverUrl;

    public String ownerName;

    public String mediaType;

    public String locale;

    public String language;

    public String region;

    public boolean isPublic;

    public boolean isFollowing;

    public String label;

    public boolean enabled = true;

    public List<Cookie> cookies;

    public String title;

    public FeedItem3 source;

    @Override
    public int hashCode() {
        // Starts at 183, then for each field adds its hash (0 for null, 1 for a true boolean) and
        // multiplies by 61 before the next field; int overflow wraps silently. With every field
        // null or false except enabled true, the result is 183×61^13 + 1, reduced to 32 bits.
        int hash = 183;
        hash += ((title != null) ? title.hashCode() : 0);
        hash *= 61;
        hash += ((id != null) ? id.hashCode() : 0);
        hash *= 61;
        hash += ((url != null) ? url.hashCode() : 0);
        hash *= 61;
        hash += ((name != null) ? name.hashCode() : 0);
        hash *= 61;
        hash += ((description != null) ? description.hashCode() : 0);
        hash *= 61;
        hash += ((icon != null) ? icon.hashCode() : 0);
        hash *= 61;
        hash += ((coverUrl != null) ? coverUrl.hashCode() : 0);
        hash *= 61;
        hash += ((ownerName != null) ? ownerName.hashCode() : 0);
        hash *= 61;
        hash += isPublic ? 1 : 0;
        hash *= 61;
        hash += ((mediaType != null) ? mediaType.hashCode() : 0);
        hash *= 61;
        hash += ((language != null) ? language.hashCode() : 0);
        hash *= 61;
        hash += ((region != null) ? region.hashCode() : 0);
        hash *= 61;
        hash += ((attribution != null) ? attribution.hashCode() : 0);
        hash *= 61;
        hash += enabled ? 1 : 0;
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        // Any object that is not an AccountInfo, including null, gives false. There is no identity
        // shortcut, so comparing an instance with itself still runs every field check.
        if (o instanceof AccountInfo) {
            AccountInfo otherAccount = (AccountInfo) o;

            // only care about the data in UserAccount
            return safeEquals(title, otherAccount.title) &&
                    safeEquals(attribution, otherAccount.attribution) &&
                    safeEquals(id, otherAccount.id) &&
                    safeEquals(url, otherAccount.url) &&
                    safeEquals(name, otherAccount.name) &&
                    safeEquals(description, otherAccount.description) &&
                    safeEquals(icon, otherAccount.icon) &&
                    safeEquals(coverUrl, otherAccount.coverUrl) &&
                    safeEquals(ownerName, otherAccount.ownerName) &&
                    safeEquals(mediaType, otherAccount.mediaType) &&
                    safeEquals(language, otherAccount.language) &&
                    safeEquals(region, otherAccount.region) &&
                    enabled == otherAccount.enabled &&
                    isPublic == otherAccount.isPublic;
        }
        return false;
    }
}
