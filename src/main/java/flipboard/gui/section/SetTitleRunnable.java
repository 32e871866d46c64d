/*
 * Runnable that sets a given title on a title update listener's title view, posted so the change
 * runs on the UI thread.
 */
package flipboard.gui.section;

final class SetTitleRunnable implements Runnable {
    final TitleUpdateListener parent;
    final String title;

    SetTitleRunnable(TitleUpdateListener parent, String title) {
        this.parent = parent;
        this.title = title;
    }

    @Override
    public final void run() {
        parent.titleView.setText(title);
    }
}
