/*
 * Receives the result of the login started by SocialLoginDialogListener: on RESULT_OK it continues
 * with SocialHelper.checkImplicitFacebookShare using the listener's fields, and any other result
 * sets the item's liked state back to the opposite of enabledFlag.
 */
package flipboard.util;

import android.app.Activity;

import flipboard.activities.IndexChangeListener;

final class ShareLoginResultHandler implements IndexChangeListener {
    final SocialLoginDialogListener listener;

    ShareLoginResultHandler(SocialLoginDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onIndexChanged(int oldIndex, int index) {
        if (index == Activity.RESULT_OK) {
            SocialHelper.checkImplicitFacebookShare(listener.service, listener.item, listener.enabledFlag, listener.activity, listener.source);
        } else {
            //if that didn't work (cancel, etc.), update the UI
            listener.item.updateLiked(!listener.enabledFlag);
        }
    }
}
