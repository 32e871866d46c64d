/*
 * Settings row that shows the manager's debug log in a list dialog when selected.
 */
package flipboard.activities;

import java.util.Iterator;

import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.service.FlipboardManager;

final class NetworkLogItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    NetworkLogItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;

    }

    @Override
    public void onSelected()
    {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle("Recent messages: ");
        FlipboardManager manager = FlipboardManager.instance;
        // The log is copied in iteration order into an array sized from its current size, which is
        // the form setCharItems takes.
        String messages[] = new String[manager.debugLog.size()];
        int i = 0;
        for (Iterator<String> iterator = manager.debugLog.iterator(); iterator.hasNext(); i++)
            messages[i] = iterator.next();

        dialog.setCharItems(messages);
        // The "network_log" tag identifies this fragment in the activity's support fragment
        // manager.
        dialog.show(settingsActivity.getSupportFragmentManager(), "network_log");
    }

}
