/*
 * Backs the language list of SwitchContentGuideActivity and reacts to taps. A tap moves the
 * selection to one LanguageItem, shows a progress dialog, then applies that item's language and
 * locale. It does so either by posting an ApplyLanguageRunnable with a LanguageChangeCallback
 * waiting for the outcome, or directly, followed by reloadWithDialog.
 */
package flipboard.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLTextView;
import flipboard.gui.dialog.PositionedDialog;
import flipboard.model.ConfigEdition;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

/**
* List adapter for language selector.
*/
final class LanguageAdapter extends ArrayAdapter<Object> implements AdapterView.OnItemClickListener {

    final SwitchContentGuideActivity activity;

    LanguageAdapter(SwitchContentGuideActivity activity) {
        super(activity, 0, 0);
        this.activity = activity;

        // items is still null during construction, so this always asks the activity to reload
        // sections.
        if (items == null || items.isEmpty()) {
            SwitchContentGuideActivity.reloadSections(activity);
        }
    }

    /**
     * Only applySelection reads this list; nothing in this class assigns it.
     */
    List<LanguageItem> items;
    /**
     * Last item marked selected, either by a tap or by building an item from a selected edition.
     */
    LanguageItem selectedItem;
    /**
     * Clears the adapter, then adds a synthetic system edition followed by each edition. Every
     * edition yields two separate LanguageItem objects, one returned and one shown, so selected
     * flags set on one are not seen on the other; 3 editions give 4 of each.
     */
    final List<LanguageItem> buildItems(List<ConfigEdition> editions) {
        List<LanguageItem> editionItems = new ArrayList<>(editions.size());

        ConfigEdition rover = new ConfigEdition();
        rover.name = activity.getString(StringIds.systemEditionName);
        rover.language = "language_system";
        rover.locale = "locale_system";

        clear();
        editionItems.add(new LanguageItem(this, rover));
        add(new LanguageItem(this, rover));

        for (ConfigEdition option : editions) {
            editionItems.add(new LanguageItem(this, option));
            add(new LanguageItem(this, option));
        }

        return editionItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on each call and convertView is not reused; rows that are not a
        // LanguageItem return null.
        View itemView = null;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Object o = getItem(position);
        if (o instanceof LanguageItem) {
            itemView = inflater.inflate(LayoutRes.languageItem, null);
            LanguageItem language = (LanguageItem) o;
            ((FLTextView) itemView.findViewById(Ids.languageName)).setText(language.getDisplayName());
            itemView.findViewById(Ids.checkmark).setVisibility(((LanguageItem) o).selected ? View.VISIBLE : View.INVISIBLE);
        }

        return itemView;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) instanceof LanguageItem;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        if (position >= getCount()) {
            return;
        }

        LanguageItem item = (LanguageItem) getItem(position);
        // Clear previously selected item
        if (selectedItem != null) {
            selectedItem.selected = false;
        }

        // Set this item as selected
        item.selected = true;
        selectedItem = item;

        if (!activity.contentLoaded) {
            SwitchContentGuideActivity.markContentLoaded(activity);
        }

        notifyDataSetChanged();

        PositionedDialog progressDialog = new PositionedDialog(activity, StringIds.switchingEdition);
        progressDialog.setOnCancelListener(new LanguageCancelListener(this));
        activity.showDialogSafely(progressDialog);

        if (activity.featuredSwitcher) {
            // The listener is added before the change is posted, so the resulting drawer event has
            // a receiver that closes the dialog and the activity.
            FlipboardManager.instance.getDialogHelper().addListener(new LanguageChangeCallback(this, progressDialog));
            FlipboardManager.instance.postWhenReady(new ApplyLanguageRunnable(this, item));

        } else {
            // Without the featured switcher the guide is set at once and the activity reloads,
            // taking over the dialog already shown.
            activity.service.setContentGuide(item.option.language, item.option.locale);
            SwitchContentGuideActivity.reloadWithDialog(activity, progressDialog);
        }
    }

    /**
     * Marks the selected edition and applies its content guide once content has loaded.
     */
    final void applySelection() {
        // Does nothing until items is set and content has loaded; unselected items also clear
        // their edition's flag.
        if (items != null && activity.contentLoaded) {
            for (int i = 0, n = items.size(); i < n; i++) {
                LanguageItem item = items.get(i);
                if (item.selected) {
                    item.option.selected = true;

                    activity.service.setContentGuide(item.option.language, item.option.locale);
                } else {
                    item.option.selected = false;
                }
            }
        }
    }
}
