/*
 * Orders MuteItem rows by title ignoring case, using getTitle so entries without a label sort by
 * slug.
 */
package flipboard.activities;

import java.util.Comparator;

final class NameComparator implements Comparator {
    final MuteListAdapter adapter;

    NameComparator(MuteListAdapter adapter) {
        this.adapter = adapter;
    }

    public final int compare(Object o1, Object o2) {
        MuteItem mi1 = (MuteItem) o1;
        return mi1.getTitle().compareToIgnoreCase(((MuteItem) o2).getTitle());
    }
}
