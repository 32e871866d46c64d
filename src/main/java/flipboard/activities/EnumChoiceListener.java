package flipboard.activities;

import android.app.AlertDialog;
import android.view.View;

import flipboard.gui.TextSegmentTarget;
import flipboard.gui.dialog.CustomAlertBuilder;

import java.lang.reflect.Field;

final class EnumChoiceListener implements android.view.View.OnClickListener
{
    final ServiceSettingsActivity settingsActivity;
    final Field field;
    final Class enumType;
    final String preferenceKey;
    final TextSegmentTarget valueView;

    EnumChoiceListener(ServiceSettingsActivity servicesettingsactivity, Field field1, Class class1, String s, TextSegmentTarget textTarget)
    {
        settingsActivity = servicesettingsactivity;
        field = field1;
        enumType = class1;
        preferenceKey = s;
        valueView = textTarget;
    }

    @Override
    public final void onClick(View view)
    {
        AlertDialog.Builder builder = new CustomAlertBuilder(settingsActivity);
        builder.setTitle(ServiceSettingsActivity.getLabel(settingsActivity, field.getName()));

        ServiceSettingsActivity servicesettingsactivity = settingsActivity;
        Object obj = ServiceSettingsActivity.getSettingValue(field);
        Object aobj[] = enumType.getEnumConstants();
        String as[] = new String[aobj.length];
        int i = 0;
        for (int j = 0; j < aobj.length; j++)
        {
            if (aobj[j] == obj)
                i = j;
            as[j] = ServiceSettingsActivity.getEnumLabel(settingsActivity, enumType, aobj[j]);
        }

        builder.setSingleChoiceItems(as, i, new EnumChoiceSelectListener(this, aobj));
        settingsActivity.showAlertSafely(builder);
    }

}
