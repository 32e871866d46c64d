/*
 * Removes each id in the callback's section list from the requested ids held by the callback's
 * owner.
 */
package flipboard.service;

import java.util.List;

final class RemoveSectionsRunnable implements Runnable {
    final RefreshCallback task;

    RemoveSectionsRunnable(RefreshCallback task) {
        this.task = task;
    }

    @Override
    public final void run() {
        for (String id: (List<String>) task.sections) task.owner.requestedIds.remove(id);
    }
}
