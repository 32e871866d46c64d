/*
 * One row of the mute list, wrapping an author entry with its checked state and a changed flag.
 */
package flipboard.activities;

import flipboard.model.Author2;

final class MuteItem {
    final MuteListAdapter adapter;
    boolean changed;
    boolean checked;
    Author2 entry;

    MuteItem(MuteListAdapter adapter, Author2 entry) {
        this.adapter = adapter;
        this.checked = true;
        this.entry = entry;
    }

    final String getTitle() {
        // Falls back from label to slug to an empty string, so NameComparator never compares null.
        String title = this.entry.label != null ? this.entry.label : this.entry.slug;
        return title == null ? "" : title;
    }
}
