/*
 * Receives the result of the login started by ServiceLoginDialogListener and, only on RESULT_OK,
 * shows SocialHelper's link options for that listener's activity, source section and item; other
 * results do nothing.
 */
package flipboard.util;

import android.app.Activity;

import flipboard.activities.IndexChangeListener;

final class ShareLoginResultListener implements IndexChangeListener {
    final ServiceLoginDialogListener listener;

    ShareLoginResultListener(ServiceLoginDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onIndexChanged(int oldIndex, int index) {
        if (index == Activity.RESULT_OK) {
            SocialHelper.showLinkOptions(listener.activity, listener.source, listener.item);
        }
    }
}
