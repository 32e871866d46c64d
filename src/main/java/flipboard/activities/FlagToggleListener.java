package flipboard.activities;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

import java.lang.reflect.Field;

final class FlagToggleListener implements android.view.View.OnClickListener
{
    final ServiceSettingsActivity settingsActivity;
    final String preferenceKey;
    final CheckBox checkBox;
    final Field field;

    FlagToggleListener(ServiceSettingsActivity servicesettingsactivity, String s, CheckBox checkbox, Field field1)
    {
        settingsActivity = servicesettingsactivity;
        preferenceKey = s;
        checkBox = checkbox;
        field = field1;
    }

    @Override
    public final void onClick(View view)
    {
        if (!settingsActivity.service.isDisplayStateActive())
        {
            SharedPreferences sharedpreferences = settingsActivity.settingsPrefs;
            String s = preferenceKey;
            boolean flag;
            if (checkBox.isChecked())
                flag = true;
            else
                flag = false;
            sharedpreferences.edit().putBoolean(s, flag).commit();
            ServiceSettingsActivity.setSettingFlag(settingsActivity, field, checkBox.isChecked());
        }
    }

}
