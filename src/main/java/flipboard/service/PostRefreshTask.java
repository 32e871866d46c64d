/*
 * Background step that saves its parent task's section if anything in it changed.
 */
package flipboard.service;

final class PostRefreshTask implements Runnable {
    final SectionProcessTask parent;

    PostRefreshTask(SectionProcessTask parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.owner.saveIfChanged();
    }
}
