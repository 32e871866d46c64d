/*
 * Shows the fragment's send button whenever the view this listener is attached to gains focus.
 * Losing focus leaves the button as it is.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ShowOnFocusListener implements View.OnFocusChangeListener {
    final SocialCardFragment fragment;

    ShowOnFocusListener(SocialCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AndroidUtil.setVisibilityIfChanged(this.fragment.sendButton, View.VISIBLE);
        }
    }
}
