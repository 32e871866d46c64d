/*
 * Makes the share fragment's comment field visible and fills it with the title found by
 * ShareFragmentDataCallback.
 */
package flipboard.activities;

import android.view.View;

import flipboard.util.AndroidUtil;

class ShowShareTextRunnable implements Runnable {
    final ShareFragmentDataCallback callback;
    final String text;

    ShowShareTextRunnable(ShareFragmentDataCallback callback, String text) {
        super();
        this.callback = callback;
        this.text = text;
    }

    @Override
    public void run() {
        // The field is made visible before the text is set, and visibility changes only if it
        // differs.
        AndroidUtil.setVisibilityIfChanged(this.callback.fragment.commentEdit, View.VISIBLE);
        this.callback.fragment.commentEdit.setText(this.text);
    }
}
