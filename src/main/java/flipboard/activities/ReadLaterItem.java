/*
 * One read-later row: the service title and the account id used for lookup and login.
 */
package flipboard.activities;

final class ReadLaterItem {
    String accountId;
    final ReadLaterActivity activity;
    String title;

    ReadLaterItem(ReadLaterActivity activity) {
        this.activity = activity;
    }
}
