package flipboard.gui.grid;

/**
 * Runs on the main thread and starts building the grid's views in the background.
 */
final class GridUpdateTask implements Runnable {
    final DragDropGrid grid;

    GridUpdateTask(DragDropGrid grid) {
        this.grid = grid;
    }

    @Override
    public final void run() {
        new GridLoadTask(grid).execute();
    }
}
