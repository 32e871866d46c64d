package flipboard.activities;

final class ReadLaterItem {
    String accountId;
    final ReadLaterActivity activity;
    String title;

    ReadLaterItem(ReadLaterActivity activity2) {
        this.activity = activity2;
    }
}
