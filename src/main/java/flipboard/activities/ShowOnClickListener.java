package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ShowOnClickListener implements View.OnClickListener {
    final SocialCardFragment activity;

    ShowOnClickListener(SocialCardFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.activity.commentEditText) {
            AndroidUtil.setVisibilityIfChanged(this.activity.sendButton, View.VISIBLE);
        }
    }
}
