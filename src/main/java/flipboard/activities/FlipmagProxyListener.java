package flipboard.activities;

import android.content.DialogInterface;
import android.widget.EditText;

final class FlipmagProxyListener implements DialogInterface.OnClickListener {
    final SettingsActivity activity;
    final EditText input;

    FlipmagProxyListener(SettingsActivity settingsActivity, EditText editText) {
        this.activity = settingsActivity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String replace = this.input.getText().toString().replace(" ", "");
        if (replace.length() == 0) {
            replace = "http://cdn.example/mag-beta/mag";
        }
        this.input.setText(replace);
        this.activity.prefs.edit().putString("flipmag_proxy_server", replace).commit();
        this.activity.adapter.notifyDataSetChanged();
    }
}
