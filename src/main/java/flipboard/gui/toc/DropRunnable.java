/*
 * Runs once the placeholder's drop animation ends, revealing the real tile that handleTouch
 * already moved into its slot.
 */
package flipboard.gui.toc;

import android.view.View;

import flipboard.service.FlipboardManager;

final class DropRunnable implements Runnable {
    final TileDragController controller;

    DropRunnable(TileDragController controller) {
        this.controller = controller;
    }

    @Override // java.lang.Runnable
    public final void run() {
        controller.draggedView.setVisibility(View.VISIBLE);
        // The placeholder is removed 30 ms later, so for that moment the revealed tile and the
        // placeholder overlap.
        FlipboardManager.instance.postDelayed(30L, new RemoveDragViewRunnable(this));
    }
}
