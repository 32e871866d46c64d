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
        AndroidUtil.setVisibilityIfChanged(this.callback.fragment.shareTextView, 0);
        this.callback.fragment.textController.setText(this.text);
    }
}
