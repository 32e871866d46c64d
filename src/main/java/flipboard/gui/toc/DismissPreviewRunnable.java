/*
 * Posted one second after addSectionPreview. Dismisses the page's current preview unless none is
 * open or the pointer is hovering over it; because it reads the field at run time, it may close a
 * newer preview.
 */
package flipboard.gui.toc;

final class DismissPreviewRunnable implements Runnable {
    final TOCPage page;

    DismissPreviewRunnable(TOCPage tocpage) {
        page = tocpage;
    }

    @Override
    public final void run() {
        if (page.livePreview == null || page.livePreview.isHovered()) {
            return;
        } else {
            page.dismissSectionPreview();
            return;
        }
    }
}
