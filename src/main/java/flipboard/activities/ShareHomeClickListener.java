/*
 * Click handler on the share screen. On a first launch it starts LaunchActivity; otherwise it
 * opens the account view. In both cases it then dismisses the hint dialog tagged light_box.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;

import flipboard.gui.hints.HintDialog;

class ShareHomeClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareHomeClickListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(LaunchActivity.isFirstLaunch()) {
            Intent intent = new Intent(this.activity, LaunchActivity.class);
            // NEW_TASK lets the activity start in its own task, and SINGLE_TOP reuses a
            // LaunchActivity already on top instead of stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            this.activity.startActivity(intent);
        }
        else {
            ContentDrawerActivity.openAccount(this.activity);
        }

        ((HintDialog)this.activity.getSupportFragmentManager().findFragmentByTag("light_box")).dismiss();
    }
}
