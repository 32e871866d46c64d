/*
 * Click handler for a service setting backed by an enum field: it opens a single-choice dialog
 * that lists every constant of the enum, with the field's current value pre-checked.
 * EnumChoiceSelectListener handles the pick and gets this listener and the same constants array,
 * so its indices line up with the labels built here.
 */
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

    EnumChoiceListener(ServiceSettingsActivity activity, Field field, Class enumClass, String key, TextSegmentTarget textTarget)
    {
        settingsActivity = activity;
        this.field = field;
        enumType = enumClass;
        preferenceKey = key;
        valueView = textTarget;
    }

    @Override
    public final void onClick(View view)
    {
        AlertDialog.Builder builder = new CustomAlertBuilder(settingsActivity);
        builder.setTitle(ServiceSettingsActivity.getLabel(settingsActivity, field.getName()));

        Object currentValue = ServiceSettingsActivity.getSettingValue(field);
        Object constants[] = enumType.getEnumConstants();
        String labels[] = new String[constants.length];
        // Stays 0 when no constant matches the current value, for example a null value, so the
        // first choice is pre-checked.
        int selected = 0;
        for (int j = 0; j < constants.length; j++)
        {
            // Identity comparison is enough because enum constants are singletons; with constants
            // A, B, C and current value B, selected becomes 1.
            if (constants[j] == currentValue)
                selected = j;
            labels[j] = ServiceSettingsActivity.getEnumLabel(settingsActivity, enumType, constants[j]);
        }

        builder.setSingleChoiceItems(labels, selected, new EnumChoiceSelectListener(this, constants));
        settingsActivity.showAlertSafely(builder);
    }

}
