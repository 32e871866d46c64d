/*
 * Settings row that shows the installed app's version as its subtitle and opens the about screen
 * when selected. The subtitle is rebuilt on every getSubtitle call from the package manager's data
 * for the app's own package.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import flipboard.app.StringIds;
import flipboard.util.StringUtil;

final class AboutItem extends SettingItem
{
    final SettingsActivity settingsActivity;

    AboutItem(SettingsActivity activity, String title)
    {
        super(activity, title);
        settingsActivity = activity;
    }

    @Override
    String getSubtitle()
    {
        // Fallbacks for when the package lookup fails, so the subtitle still renders as the label
        // followed by an empty name and 0.
        String versionName = "";
        int versionCode = 0;
        try
        {
            PackageInfo packageInfo = settingsActivity.getPackageManager().getPackageInfo(settingsActivity.getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            FlipboardActivity.activityLog.warn(e);
        }
        // For a label L, version name 2.1 and version code 45, this yields "L 2.1, 45".
        return StringUtil.format(
            "%s %s, %d", new Object[] {
                settingsActivity.getString(StringIds.versionLabel),
                versionName,
                Integer.valueOf(versionCode)
            }
        );
    }

    @Override
    public void onSelected()
    {
        settingsActivity.startActivity(new Intent(settingsActivity, AboutActivity.class));
    }

}
