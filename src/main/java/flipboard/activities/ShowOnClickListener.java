/*
 * Shows the fragment's send button when the comment edit box is clicked, changing visibility only
 * if needed. Clicks on any other view are ignored.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

final class ShowOnClickListener implements View.OnClickListener {
    final SocialCardFragment fragment;

    ShowOnClickListener(SocialCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v == this.fragment.commentEditText) {
            AndroidUtil.setVisibilityIfChanged(this.fragment.sendButton, View.VISIBLE);
        }
    }
}
