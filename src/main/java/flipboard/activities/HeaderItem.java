package flipboard.activities;

final class HeaderItem {
    final MuteListAdapter adapter;
    String title;

    HeaderItem(MuteListAdapter adapter2, String title2) {
        this.adapter = adapter2;
        this.title = title2;
    }
}
