/*
 * Click handler that starts the same prepared Intent on every click, from the debug menu activity
 * it was built with.
 */
package flipboard.activities;

import android.content.Intent;
import android.view.View;

final class StartActivityClickListener implements View.OnClickListener {

    final DebugMenuActivity activity;

    final Intent intent;

    StartActivityClickListener(DebugMenuActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(intent);
    }
}
