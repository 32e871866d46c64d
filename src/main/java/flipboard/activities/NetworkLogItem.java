package flipboard.activities;

import java.util.Iterator;

import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.service.FlipboardManager;

final class NetworkLogItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    NetworkLogItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;

    }

    @Override
    public void onSelected()
    {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle("Recent messages: ");
        FlipboardManager flipboardmanager = FlipboardManager.instance;
        String as[] = new String[flipboardmanager.debugLog.size()];
        int i = 0;
        for (Iterator<String> iterator = flipboardmanager.debugLog.iterator(); iterator.hasNext(); i++)
            as[i] = iterator.next();

        dialog.setCharItems(as);
        dialog.show(settingsActivity.getSupportFragmentManager(), "network_log");
    }

}
