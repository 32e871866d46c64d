package flipboard.gui.item;

final class HideViewRunnable implements Runnable {
    final FadeOutRunnable fadeOut;

    HideViewRunnable(FadeOutRunnable fadeOutRunnable) {
        this.fadeOut = fadeOutRunnable;
    }

    @Override
    public final void run() {
        this.fadeOut.view.setVisibility(8);
    }
}
