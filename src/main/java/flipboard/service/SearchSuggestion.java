/*
 * Wraps a section, a magazine or an account as a searchable feed entry. Each constructor sets
 * remoteId, which FlipSearchManager deduplicates on, and builds a lowercase, comma-joined
 * searchText from the label, the image URL and one source-specific field. matches then runs a
 * substring search on that text.
 */
package flipboard.service;

import flipboard.model.AccountInfo;
import flipboard.model.FeedSection;
import flipboard.model.MagazineItem;

public final class SearchSuggestion extends FeedSection {
    final FlipSearchManager owner;
    private String searchText;

    /**
     * remoteId is the section key, and searchText adds the section description when present.
     * Example: label "Tech", no image and description "Daily News" give "tech,daily news".
     */
    public SearchSuggestion(FlipSearchManager owner, Section section) {
        super(section);
        this.owner = owner;
        this.remoteId = section.getSectionKey();
        StringBuilder sb = new StringBuilder();
        if (this.getLabel() != null) {
            sb.append(this.getLabel());
        }
        if (this.getImageUrl() != null) {
            sb.append(",");
            sb.append(this.getImageUrl());
        }
        if (!(section.getSectionData() == null || section.getSectionData().description == null)) {
            sb.append(",");
            sb.append(section.getSectionData().description);
        }
        this.searchText = sb.toString().toLowerCase();
    }

    /**
     * remoteId is the magazine's remoteId, and ownerName2 is appended to searchText when present.
     */
    public SearchSuggestion(FlipSearchManager owner, MagazineItem magazineItem) {
        super(magazineItem);
        this.owner = owner;
        this.remoteId = magazineItem.remoteId;
        StringBuilder sb = new StringBuilder();
        if (this.getLabel() != null) {
            sb.append(this.getLabel());
        }
        if (this.getImageUrl() != null) {
            sb.append(",");
            sb.append(this.getImageUrl());
        }
        if (magazineItem.ownerName2 != null) {
            sb.append(",");
            sb.append(magazineItem.ownerName2);
        }
        this.searchText = sb.toString().toLowerCase();
    }

    public SearchSuggestion(FlipSearchManager owner, Account account) {
        super();
        this.owner = owner;
        AccountInfo accountInfo = account.getDescriptor();
        // The "flipboard" account maps to its profile section; any other account uses its service
        // as remoteId.
        if ("flipboard".equals(account.getServiceName())) {
            this.sectionType = SuggestionType.MyFlipboardAccount;
            this.remoteId = accountInfo.profileSection.remoteId;
        } else {
            this.sectionType = SuggestionType.AccountHome;
            this.remoteId = accountInfo.service;
        }
        this.idValue = account.getId2();
        this.authorName = account.getScreenName();
        this.subtitle = accountInfo.getSubtitle();
        StringBuilder sb = new StringBuilder();
        if (this.getLabel() != null) {
            sb.append(this.getLabel());
        }
        if (this.getImageUrl() != null) {
            sb.append(",");
            sb.append(this.getImageUrl());
        }
        this.title = accountInfo.name;
        this.searchText = sb.toString().toLowerCase();
    }

    /**
     * Lowercases the query with the default locale. An empty query matches every suggestion, and a
     * null query throws.
     */
    public final boolean matches(String queryText) {
        return this.searchText.contains(queryText.toLowerCase());
    }
}
