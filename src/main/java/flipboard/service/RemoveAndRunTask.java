package flipboard.service;

/**
 * Reloads a section's items through its user, then refreshes the section's current item and passes
 * the given task on to that call.
 */
final class RemoveAndRunTask implements Runnable {
    final Section owner;
    final Runnable task;

    RemoveAndRunTask(Section owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override public final void run() {
        owner.getUser().loadSectionItems(owner);
        owner.refreshCurrentItem(task);
    }
}
