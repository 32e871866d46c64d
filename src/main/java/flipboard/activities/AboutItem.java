package flipboard.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flipboard.app.StringIds;
import flipboard.util.StringUtil;

final class AboutItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    AboutItem(SettingsActivity settingsactivity, String s)
    {
        super(settingsactivity, s);
        settingsActivity = settingsactivity;
    }

    @Override
    String getSubtitle()
    {
        String s = "";
        int i = 0;
        try
        {
            PackageInfo packageinfo = settingsActivity.getPackageManager().getPackageInfo(settingsActivity.getPackageName(), 0);
            s = packageinfo.versionName;
            i = packageinfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException namenotfoundexception)
        {
            FlipboardActivity.activityLog.warn(namenotfoundexception);
        }
        String v =  StringUtil.format(
            "%s %s, %d", new Object[] {
                settingsActivity.getString(StringIds.versionLabel),
                s,
                Integer.valueOf(i)
            }
        );
        return v;
    }

    @Override
    public void onSelected()
    {
        settingsActivity.startActivity(new Intent(settingsActivity, AboutActivity.class));
    }

}
