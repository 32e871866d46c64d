package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ShowOnFocusListener implements View.OnFocusChangeListener {
    final SocialCardFragment activity;

    ShowOnFocusListener(SocialCardFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            AndroidUtil.setVisibilityIfChanged(this.activity.sendButton, View.VISIBLE);
        }
    }
}
