/*
 * Click handler for a boolean service setting shown as a checkbox: it writes the checkbox state
 * both to preferences and to the reflected settings field.
 */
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

    FlagToggleListener(ServiceSettingsActivity activity, String key, CheckBox checkBox, Field field)
    {
        settingsActivity = activity;
        preferenceKey = key;
        this.checkBox = checkBox;
        this.field = field;
    }

    @Override
    public final void onClick(View view)
    {
        // While the service reports isDisplayStateActive as true, the click changes nothing, and
        // the stored preference and field keep their values.
        if (!settingsActivity.service.isDisplayStateActive())
        {
            SharedPreferences sharedpreferences = settingsActivity.settingsPrefs;
            boolean flag;
            if (checkBox.isChecked())
                flag = true;
            else
                flag = false;
            sharedpreferences.edit().putBoolean(preferenceKey, flag).commit();
            // The preference is committed before the field is set, so both end up holding the
            // checkbox's current state.
            ServiceSettingsActivity.setSettingFlag(settingsActivity, field, checkBox.isChecked());
        }
    }

}
