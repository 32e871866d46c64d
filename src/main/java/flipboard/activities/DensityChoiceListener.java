/*
 * Handles a pick in the density options dialog: it saves the chosen value on a section or as the
 * user's default, then rebuilds the activity's sections and refreshes the list.
 */
package flipboard.activities;

import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.List;

class DensityChoiceListener extends DialogListenerDelegate {
    final SettingsDensityActivity activity;
    final int position;
    final Section section;
    final List items;

    DensityChoiceListener(SettingsDensityActivity activity, int position, Section section, List items) {
        super();
        this.activity = activity;
        this.position = position;
        this.section = section;
        this.items = items;
    }

    @Override
    public void onChoice(android.support.v4.app.DialogFragment dialog, int which) {
        super.onChoice(dialog, which);
        // position is the option that was already selected, so picking it again skips the save but
        // still reloads.
        if(which != this.position) {
            if(this.section != null) {
                // With a section, the choice becomes that section's override, which is marked
                // updated before saveIfChanged; with no section, it sets the current user's
                // density.
                this.section.getSectionData().prominenceOverrideType = (String) this.items.get(which);
                this.section.markUpdated(true);
                this.section.saveIfChanged();
            }
            else {
                FlipboardManager.instance.getCurrentUser().setDensity((String) this.items.get(which));
            }
        }

        // loadSections has to run before notifyDataSetChanged so the adapter reads the rebuilt
        // sections.
        this.activity.loadSections();
        this.activity.adapter.notifyDataSetChanged();
    }
}
