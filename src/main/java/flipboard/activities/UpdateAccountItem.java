/*
 * Settings row that opens UpdateAccountActivity and waits for its result.
 */
package flipboard.activities;

import android.content.Context;
import android.content.Intent;

final class UpdateAccountItem extends SettingItem
{
    final SettingsActivity settingsActivity;
    final Context context;

    UpdateAccountItem(SettingsActivity activity, String title, Context itemContext)
    {
        super(activity, title);
        settingsActivity = activity;
        context = itemContext;
    }

    @Override
    public void onSelected()
    {
        // The intent is built from the separately supplied context, while the result returns to
        // the settings activity's onActivityResult with request code 7747.
        settingsActivity.startActivityForResult(new Intent(context, UpdateAccountActivity.class), 7747);
    }

}
