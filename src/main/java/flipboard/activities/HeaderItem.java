/*
 * Section title row that MuteListAdapter adds before each group of mute entries.
 */
package flipboard.activities;

final class HeaderItem {
    final MuteListAdapter adapter;
    String title;

    HeaderItem(MuteListAdapter adapter, String title) {
        this.adapter = adapter;
        this.title = title;
    }
}
