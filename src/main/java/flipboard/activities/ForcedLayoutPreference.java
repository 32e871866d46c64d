/*
 * Settings row for forcing one page layout. Selecting it builds a list from "Not forced" plus each
 * layout id in application order and shows it in a dialog tagged "pick_layout_force".
 * ForcedLayoutSelectListener turns the chosen position into the static
 * SettingsActivity.pageLayout, which the subtitle reads back.
 */
package flipboard.activities;

import flipboard.app.FlipboardApplication;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.PageLayout;

import java.util.Iterator;

final class ForcedLayoutPreference extends SettingItem {
    final SettingsActivity activity;

    ForcedLayoutPreference(SettingsActivity settingsActivity, String title) {
        super(settingsActivity, title);
        this.activity = settingsActivity;
    }

    @Override
    public final void onSelected() {
        int i = 1;
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        // One slot longer than the layout list because position 0 is reserved; with 3 layouts
        // there are 4 items, and layout k sits at position k+1.
        String[] items = new String[(FlipboardApplication.sInstance.layouts.size() + 1)];
        items[0] = "Not forced";
        Iterator<PageLayout> it = FlipboardApplication.sInstance.layouts.iterator();
        while (it.hasNext()) {
            items[i] = it.next().id;
            i++;
        }
        alertDialogFragment.setCharItems(items);
        alertDialogFragment.setListener(new ForcedLayoutSelectListener(this));
        alertDialogFragment.show(this.activity.getSupportFragmentManager(), "pick_layout_force");
    }

    @Override
    final String getSubtitle() {
        // pageLayout is static, so the forced layout outlives this activity instance for as long
        // as the class stays loaded.
        return SettingsActivity.pageLayout == null ? "Not forced" : SettingsActivity.pageLayout.id;
    }
}
