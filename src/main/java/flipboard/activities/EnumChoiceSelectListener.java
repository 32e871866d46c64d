/*
 * Handles a pick in the enum choice dialog by storing, applying and displaying the chosen
 * constant.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class EnumChoiceSelectListener implements android.content.DialogInterface.OnClickListener
{
    final EnumChoiceListener parent;
    final Object enumConstants[];

    EnumChoiceSelectListener(EnumChoiceListener parent, Object constants[])
    {
        this.parent = parent;
        enumConstants = constants;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // which indexes the same constants array the dialog labels were built from, so the
        // positions match one to one.
        Object value = enumConstants[which];
        // The preference stores the constant's toString(), and commit writes synchronously before
        // the reflected field is updated.
        parent.settingsActivity.settingsPrefs.edit().putString(parent.preferenceKey, value.toString()).commit();
        ServiceSettingsActivity.setSettingValue(parent.settingsActivity, parent.field, value);
        parent.settingsActivity.dismissDialogSafely(dialog);
        parent.valueView.setText(ServiceSettingsActivity.getEnumLabel(parent.settingsActivity, parent.enumType, value));
    }


}
