/*
 * Adapts a list of magazine categories for a spinner in the magazine-creation fragment, drawing
 * the closed spinner and its drop-down rows differently. The closed view ignores position and
 * shows the fragment's current selection, or a prompt string when none is chosen. Each drop-down
 * row shows its own category's title and a checkmark view that is visible only for the selected
 * entry. Both views read selectedCategory and flipboardManager from the fragment on every call, so
 * a redraw reflects the fragment's current state. The context must be an Activity, since both
 * views cast it to inflate layouts.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.model.MagazineCategory;

public final class CategoryAdapter extends ArrayAdapter {
    final CreateMagazineFragment fragment;
    Context context;
    int itemLayout;
    int textViewId;
    List<MagazineCategory> categories;

    public CategoryAdapter(CreateMagazineFragment fragment, Context context, int resource, int textViewResourceId, List categories) {
        super(context, resource, textViewResourceId, categories);
        this.fragment = fragment;

        this.context = context;
        this.itemLayout = resource;
        this.textViewId = textViewResourceId;
        this.categories = categories;
    }

    /**
     * Reads from the list passed to the constructor; a position outside 0..size-1 makes List.get
     * throw.
     */
    public final Object getItem(int position) {
        return this.categories.get(position);
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(LayoutRes.category_spinner_item, parent, false);
        } else {
            view = convertView;
        }
        TextView categoryTextView = (TextView) view.findViewById(android.R.id.text1);
        // A null selection and the sentinel href "no_category_selected" are treated alike, and
        // both fall back to the prompt string.
        if (this.fragment.selectedCategory == null || this.fragment.selectedCategory.href.equals("no_category_selected")) {
            categoryTextView.setText(this.fragment.getActivity().getResources().getString(StringIds.chooseCategoryPrompt));
        } else {
            categoryTextView.setText(this.fragment.flipboardManager.resolve(this.fragment.selectedCategory.title));
        }
        return view;
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view;
        CategoryItemViewHolder categoryItemViewHolder;
        // Recycled rows carry their CategoryItemViewHolder as the tag, so the findViewById lookups
        // run only when a row is first inflated.
        if (convertView == null) {
            view = ((Activity) this.context).getLayoutInflater().inflate(this.itemLayout, parent, false);
            categoryItemViewHolder = new CategoryItemViewHolder();
            categoryItemViewHolder.titleView = (TextView) view.findViewById(this.textViewId);
            categoryItemViewHolder.iconView = view.findViewById(Ids.categoryCheckmark);
            view.setTag(categoryItemViewHolder);
        } else {
            view = convertView;
            categoryItemViewHolder = (CategoryItemViewHolder) view.getTag();
        }
        MagazineCategory category = this.categories.get(position);
        // The sentinel entry's title is shown as-is without resolve, and its checkmark also shows
        // when nothing is selected, so with no selection this row appears checked.
        if (category.href.equals("no_category_selected")) {
            categoryItemViewHolder.titleView.setText(category.title);
            categoryItemViewHolder.iconView.setVisibility(category == this.fragment.selectedCategory || this.fragment.selectedCategory == null ? View.VISIBLE : View.INVISIBLE);
        } else {
            categoryItemViewHolder.titleView.setText(this.fragment.flipboardManager.resolve(category.title));
            categoryItemViewHolder.iconView.setVisibility(category == this.fragment.selectedCategory ? View.VISIBLE : View.INVISIBLE);
        }
        return view;
    }
}
