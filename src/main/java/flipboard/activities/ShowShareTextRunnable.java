package flipboard.activities;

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
        AndroidUtil.setVisibilityIfChanged(this.callback.fragment.commentEdit, 0);
        this.callback.fragment.commentEdit.setText(this.text);
    }
}
