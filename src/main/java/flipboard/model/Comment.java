/*
 * Comment or social action by an account, built on Author3's profile fields.
 */
package flipboard.model;

import flipboard.service.Account;

import java.util.List;

public final class Comment extends Author3 {

    public String contentId;

    public String type;

    public long createdAt;

    public String status;

    public String subject;

    public boolean read;

    public boolean hidden;

    public boolean published;

    public List<FeedItemSummary> summaries;
    public String text;
    public String id;
    public String sourceURL;
    public boolean canDelete;
    public boolean connection;
    public String authorURL;
    public String authorUsername;
    public ImageData authorImage;
    public String authorDescription;
    public String authorDisplayName;

    /**
     * Overwrites the author fields from the account and keeps any existing image object, replacing
     * only its originalUrl. It stamps createdAt in whole seconds, so 1500 ms becomes 1, clears
     * summaries and returns this for chaining.
     */
    public Comment bind(String type, String subject, Account otherAccount) {
        name = otherAccount.getSummary();
        url = otherAccount.getScreenName();
        description = otherAccount.getId2();
        title = otherAccount.getProfile();
        icon = otherAccount.getServiceId();
        this.type = type;
        this.subject = subject;
        if (image == null) {
            image = new ImageData();
        }
        image.originalUrl = otherAccount.getImage();
        createdAt = System.currentTimeMillis() / 1000;
        summaries = null;
        return this;
    }
}
