/*
 * Settings row whose subtitle reflects the network manager's mobile data setting; selecting it
 * opens managed dialog 113.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;

final class PushStatusItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    PushStatusItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    String getSubtitle()
    {
        // Three known values map to localized labels, and any other value makes this method return
        // null; equals is called on setting, so it must not be null.
        String setting = NetworkManager.instance.getMobileDataSetting();
        if (setting.equals("enabled"))
            return settingsActivity.getString(StringIds.mobile_data_enabled);
        if (setting.equals("ondemand"))
            return settingsActivity.getString(StringIds.mobile_data_on_demand);
        // The disabled case uses a separate label when FlipboardManager.isChinaBuild is set.
        if (setting.equals("disabled"))
            return FlipboardManager.isChinaBuild ? settingsActivity.getString(StringIds.mobile_data_disabled_china) : settingsActivity.getString(StringIds.mobile_data_disabled);
        else
            return null;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.showDialog(113);
    }

}
