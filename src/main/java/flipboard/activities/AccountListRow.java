/*
 * Holds one row of the account chooser list, tagged with an AccountRowType that tells which fields
 * are filled. Each constructor fills one type: an account row gets an Account and its
 * ServiceConfig, an item row a FeedGroup and its ServiceConfig, a non-account service row only a
 * ServiceConfig, and a header only a title.
 */
package flipboard.activities;

import flipboard.model.FeedGroup;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;

final class AccountListRow {
    Account account;
    FeedGroup item;
    ServiceConfig service;
    String title;
    AccountRowType type;

    /**
     * Shared by the other constructors and createHeader so the type is always set; fields the
     * caller does not fill stay null.
     */
    private AccountListRow(AccountRowType type) {
        super();
        this.type = type;
    }

    AccountListRow(Account account, ServiceConfig service) {
        this(AccountRowType.account);
        this.account = account;
        this.service = service;
    }

    AccountListRow(FeedGroup item, ServiceConfig service) {
        this(AccountRowType.item);
        this.item = item;
        this.service = service;
    }

    AccountListRow(ServiceConfig service) {
        this(AccountRowType.nonaccountservice);
        this.service = service;
    }

    static AccountListRow createHeader(String title) {
        AccountListRow row = new AccountListRow(AccountRowType.header);
        row.title = title;
        return row;
    }

    final boolean isHeader() {
        return this.type == AccountRowType.header;
    }
}
