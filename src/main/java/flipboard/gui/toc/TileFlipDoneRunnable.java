package flipboard.gui.toc;

import android.view.View;

import flipboard.util.Logger;

final class TileFlipDoneRunnable implements Runnable {
    final TileFlipRunnable parentTask;
    TileFlipDoneRunnable(TileFlipRunnable parentTask) {
        this.parentTask = parentTask;
    }
    @Override
    public final void run() {
        // Once the flip is done, show the incoming tile and drop the outgoing one
        Logger.getLogger("flashing");
        parentTask.incoming.setVisibility(View.VISIBLE);
        if (parentTask.outgoing != null) {
            parentTask.tileContainer.removeView(parentTask.outgoing);
        }
    }
}
