/*
 * Wraps a SpinnerAdapter so it can serve as a ListAdapter for the fragment's spinner, delegating
 * to the wrapped adapter and returning neutral values when that adapter is null. Both the item
 * view and the drop-down view come from the wrapped adapter's getDropDownView, so list rows render
 * as drop-down rows, and a single view type is reported to match.
 */
package flipboard.activities;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

final class SpinnerAdapterWrapper implements ListAdapter, SpinnerAdapter {
    final CreateMagazineFragment.FLSpinner spinner;
    private SpinnerAdapter wrappedAdapter;

    public SpinnerAdapterWrapper(CreateMagazineFragment.FLSpinner spinner, SpinnerAdapter wrappedAdapter) {
        this.spinner = spinner;

        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * A null wrapped adapter behaves as an empty list: count 0, null items, id -1 and no stable
     * ids.
     */
    public final int getCount() {
        return this.wrappedAdapter == null ? 0 : this.wrappedAdapter.getCount();
    }

    public final Object getItem(int position) {
        return this.wrappedAdapter == null ? null : this.wrappedAdapter.getItem(position);
    }

    public final long getItemId(int position) {
        return this.wrappedAdapter == null ? -1 : this.wrappedAdapter.getItemId(position);
    }

    public final int getItemViewType(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    public final int getViewTypeCount() {
        return 1;
    }

    public final boolean hasStableIds() {
        return this.wrappedAdapter != null && this.wrappedAdapter.hasStableIds();
    }

    public final boolean isEmpty() {
        return getCount() == 0;
    }

    /**
     * Observers register on the wrapped adapter directly, so its data-change notifications reach
     * the list; with no wrapped adapter, registration is skipped.
     */
    public final void registerDataSetObserver(DataSetObserver observer) {
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.registerDataSetObserver(observer);
        }
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        if (this.wrappedAdapter != null) {
            this.wrappedAdapter.unregisterDataSetObserver(observer);
        }
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.wrappedAdapter == null ? null : this.wrappedAdapter.getDropDownView(position, convertView, parent);
    }

    /**
     * Every row is reported enabled, whatever the wrapped adapter says.
     */
    public final boolean areAllItemsEnabled() {
        return true;
    }

    public final boolean isEnabled(int position) {
        return true;
    }
}
