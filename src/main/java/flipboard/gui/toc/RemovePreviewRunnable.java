/*
 * Runs 300 ms after dismissSectionPreview, when the fade and shrink end. It clears the held
 * animation, detaches the given preview and drops it from previews. It keeps its own reference
 * because livePreview is already null or replaced by then.
 */
package flipboard.gui.toc;

import flipboard.samsung.spen.TOCSectionPreview;

final class RemovePreviewRunnable implements Runnable {
    final TOCPage page;
    final TOCSectionPreview preview;

    RemovePreviewRunnable(TOCPage tocpage, TOCSectionPreview tocsectionpreview) {
        page = tocpage;
        preview = tocsectionpreview;
    }

    @Override
    public final void run() {
        preview.clearAnimation();
        page.removeView(preview);
        page.previews.remove(preview);
    }
}
