package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;

final class PushStatusItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    PushStatusItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    String getSubtitle()
    {
        String s = NetworkManager.instance.getMobileDataSetting();
        if (s.equals("enabled"))
            return settingsActivity.getString(StringIds.mobile_data_enabled);
        if (s.equals("ondemand"))
            return settingsActivity.getString(StringIds.mobile_data_on_demand);
        if (s.equals("disabled"))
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
