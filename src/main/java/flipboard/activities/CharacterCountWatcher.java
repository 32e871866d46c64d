package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;

import flipboard.app.ColorRes;
import flipboard.util.AndroidUtil;

final class CharacterCountWatcher implements TextWatcher {
    final SocialCardFragment activity;

    CharacterCountWatcher(SocialCardFragment activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        boolean enable = true;
        if (this.activity.isTwitterOrWeibo) {
            AndroidUtil.setVisibility(this.activity.commentaryTextView, 0);
            int remainingChars = 140 - this.activity.commentEditText.getText().length();
            this.activity.commentaryTextView.setText(String.valueOf(remainingChars));
            boolean contentLengthOk = remainingChars >= 0;
            this.activity.commentaryTextView.setTextColor(this.activity.getResources().getColor(contentLengthOk ? ColorRes.charCountNormal : ColorRes.charCountExceeded));
            enable = contentLengthOk;
        }
        if (!enable || this.activity.commentEditText.getText().length() <= 0) {
            enable = false;
        }
        this.activity.sendButton.setEnabled(enable);
        this.activity.sendButton.setVisibility(0);
    }
}
