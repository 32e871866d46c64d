package flipboard.service;

import flipboard.model.AccountInfo;
import flipboard.model.FeedSection;
import flipboard.model.MagazineItem;

public final class SearchSuggestion extends FeedSection {
    final FlipSearchManager owner;
    private String searchText;

    public SearchSuggestion(FlipSearchManager owner2, Section section) {
        super(section);
        this.owner = owner2;
        this.remoteId = section.getMeta().remoteId;
        StringBuilder sb = new StringBuilder();
        if (this.getLabel() != null) {
            sb.append(this.getLabel());
        }
        if (this.getImageUrl() != null) {
            sb.append(",");
            sb.append(this.getImageUrl());
        }
        if (!(section.getMeta() == null || section.getMeta().description == null)) {
            sb.append(",");
            sb.append(section.getMeta().description);
        }
        this.searchText = sb.toString().toLowerCase();
    }

    public SearchSuggestion(FlipSearchManager owner2, MagazineItem magazineItem) {
        super(magazineItem);
        this.owner = owner2;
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

    public SearchSuggestion(FlipSearchManager owner2, Account2 account) {
        super();
        this.owner = owner2;
        AccountInfo accountInfo = account.getDescriptor();
        if ("flipboard".equals(account.getService())) {
            this.type = SuggestionType.MyFlipboardAccount;
            this.remoteId = accountInfo.profileSection.remoteId;
        } else {
            this.type = SuggestionType.AccountHome;
            this.remoteId = accountInfo.homeSectionId;
        }
        this.accountId = account.getId2();
        this.accountName = account.getScreenName();
        this.accountImage = accountInfo.getImage();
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

    public final boolean matches(String queryText) {
        return this.searchText.contains(queryText.toLowerCase());
    }
}
