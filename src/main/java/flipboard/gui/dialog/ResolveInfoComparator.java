/*
 * Orders share targets for the chooser list, from most to least preferred.
 */
package flipboard.gui.dialog;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Comparator;

final class ResolveInfoComparator implements Comparator {
    final PackageManager packageManager;
    final ShareChooser owner;

    ResolveInfoComparator(ShareChooser owner, PackageManager packageManager) {
        this.owner = owner;
        this.packageManager = packageManager;
    }

    public final int compare(Object o1, Object o2) {
        ResolveInfo a = (ResolveInfo) o1;
        ResolveInfo b = (ResolveInfo) o2;
        boolean aDefault = a.isDefault;
        boolean bDefault = b.isDefault;
        int ordering;

        // Default targets come first. Between two defaults or two non-defaults, the order goes by
        // preferredOrder, then by priority, both ascending, then by label text. For example, two
        // non-default targets with equal order and priority labeled "Email" and "Messages" sort
        // with "Email" first, and this String comparison is case-sensitive.
        if (aDefault != bDefault) {
            ordering = aDefault ? -1 : 1;
        } else {
            ordering = a.preferredOrder - b.preferredOrder;
        }
        if (ordering == 0) {
            ordering = a.priority - b.priority;
        }
        if (ordering == 0) {
            ordering = String.valueOf(a.loadLabel(packageManager)).compareTo(String.valueOf(b.loadLabel(packageManager)));
        }
        return ordering;
    }
}
