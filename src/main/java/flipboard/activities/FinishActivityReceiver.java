/*
 * Broadcast receiver that finishes the captured activity on any broadcast it receives; which
 * broadcasts reach it depends on how it is registered.
 */
package flipboard.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishActivityReceiver extends BroadcastReceiver {
    final FlipboardActivity activity;

    FinishActivityReceiver(FlipboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.finish();
    }
}
