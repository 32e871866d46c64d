/*
 * Sign-out settings row. Selecting it shows a confirmation dialog built from string resources and
 * tagged "sign_out". SignOutConfirmListener performs the actual sign-out using the
 * flipboardActivity kept here, which can differ from the settings activity.
 */
package flipboard.activities;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.util.StringUtil;

final class SignOutPreference extends SettingItem {
    final SettingsActivity activity;
    final FlipboardActivity flipboardActivity;

    SignOutPreference(SettingsActivity settingsActivity, String str, FlipboardActivity flipboardActivity) {
        super(settingsActivity, str);
        this.activity = settingsActivity;
        this.flipboardActivity = flipboardActivity;
    }

    @Override
    public final void onSelected() {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();
        // The title is a format resource filled with a fixed name argument.
        alertDialogFragment.setTitle(StringUtil.format(this.activity.getString(StringIds.sign_out_title_format), "Pagebook"));
        alertDialogFragment.setPositiveText(StringIds.sign_out_button);
        alertDialogFragment.setNegativeText(StringIds.cancel_button);
        alertDialogFragment.setMessage(StringIds.sign_out_message);
        // This row does no signing out itself; all of it goes through this listener.
        alertDialogFragment.setListener(new SignOutConfirmListener(this));
        alertDialogFragment.show(this.activity.getSupportFragmentManager(), "sign_out");
    }
}
