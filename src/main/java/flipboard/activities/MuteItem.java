package flipboard.activities;

import flipboard.model.Author2;

final class MuteItem {
    final MuteListAdapter adapter;
    boolean changed;
    boolean checked;
    Author2 entry;

    MuteItem(MuteListAdapter adapter2, Author2 entry2) {
        this.adapter = adapter2;
        this.checked = true;
        this.entry = entry2;
    }

    final String getTitle() {
        String title = this.entry.label != null ? this.entry.label : this.entry.slug;
        return title == null ? "" : title;
    }
}
