package flipboard.gui.toc;

import android.view.View;

/**
 * Opens the preview of a tile that the pointer still hovers over.
 */
final class HoverEnterRunnable implements Runnable {
    final TOCPage page;
    final View view;

    HoverEnterRunnable(TOCPage page, View view) {
        this.page = page;
        this.view = view;
    }

    @Override
    public final void run() {
        if (view.isHovered()) {
            page.addSectionPreview(view);
        }
    }
}
