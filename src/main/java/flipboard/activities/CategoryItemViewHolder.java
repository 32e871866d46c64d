/*
 * Caches a drop-down row's title text and checkmark view between recycles.
 */
package flipboard.activities;

import android.view.View;
import android.widget.TextView;

final class CategoryItemViewHolder {
    TextView titleView;
    View iconView;
}
