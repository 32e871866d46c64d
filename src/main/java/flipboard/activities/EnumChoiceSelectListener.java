package flipboard.activities;

import android.content.DialogInterface;

final class EnumChoiceSelectListener implements android.content.DialogInterface.OnClickListener
{
    final EnumChoiceListener parent;
    final Object enumConstants[];

    EnumChoiceSelectListener(EnumChoiceListener enumchoicelistener, Object aobj[])
    {
        parent = enumchoicelistener;
        enumConstants = aobj;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        Object obj = enumConstants[i];
        parent.settingsActivity.settingsPrefs.edit().putString(parent.preferenceKey, obj.toString()).commit();
        ServiceSettingsActivity.setSettingValue(parent.settingsActivity, parent.field, obj);
        parent.settingsActivity.dismissDialogSafely(dialoginterface);
        parent.valueView.setText(ServiceSettingsActivity.getEnumLabel(parent.settingsActivity, parent.enumType, obj));
    }


}
