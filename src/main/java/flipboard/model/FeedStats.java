/*
 * Paged feed statistics: a count, a next-page string, covers and two account lists.
 */
package flipboard.model;

import java.util.List;

public final class FeedStats extends BaseModel {

    public int count;

    public String nextPage;

    public UserCovers covers;

    public List<AccountInfo> accounts;

    public List<AccountInfo> ignoredAccounts;
    public List<AccountInfo> myReadLaterServices;
    public List<AccountInfo> myServices;
    public String name;
    public UserCovers stateRevisions;
    public int userid;
}
