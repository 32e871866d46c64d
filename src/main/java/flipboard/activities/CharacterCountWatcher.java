/*
 * Keeps the SocialCardFragment send button in step with the comment text after each edit. For
 * Twitter or Weibo posts it also shows how many of 140 characters are left, coloured by whether
 * the limit is exceeded.
 */
package flipboard.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import flipboard.app.ColorRes;
import flipboard.util.AndroidUtil;

final class CharacterCountWatcher implements TextWatcher {
    final SocialCardFragment fragment;

    CharacterCountWatcher(SocialCardFragment fragment) {
        this.fragment = fragment;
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
        if (this.fragment.isTwitterOrWeibo) {
            AndroidUtil.setVisibility(this.fragment.commentaryTextView, View.VISIBLE);
            // Example: 150 characters gives -10, shown in the exceeded colour, and send is
            // disabled. 140 characters gives 0, which still counts as within the limit.
            int remainingChars = 140 - this.fragment.commentEditText.getText().length();
            this.fragment.commentaryTextView.setText(String.valueOf(remainingChars));
            boolean contentLengthOk = remainingChars >= 0;
            this.fragment.commentaryTextView.setTextColor(this.fragment.getResources().getColor(contentLengthOk ? ColorRes.charCountNormal : ColorRes.charCountExceeded));
            enable = contentLengthOk;
        }
        // Empty text disables send for every service, even when the count is fine.
        if (!enable || this.fragment.commentEditText.getText().length() <= 0) {
            enable = false;
        }
        this.fragment.sendButton.setEnabled(enable);
        // The button is made visible whether or not it is enabled.
        this.fragment.sendButton.setVisibility(View.VISIBLE);
    }
}
