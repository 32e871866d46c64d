/*
 * Runnable that queues a LoadAllSectionsTask on the sections database queue. It carries the user,
 * the manager, a list that collects sections whose service account is missing, the refresh flag,
 * and a limit fixed at Integer.MAX_VALUE.
 */
package flipboard.service;

import java.util.List;

final class LoadAllSectionsRunnable implements Runnable {
    final User owner;
    final FlipboardManager session;
    final int limit;
    final List sections;
    final boolean forceSave;

    LoadAllSectionsRunnable(User owner, FlipboardManager session, List sections, boolean forceSave) {
        this.owner = owner;
        this.session = session;
        this.limit = Integer.MAX_VALUE;
        this.sections = sections;
        this.forceSave = forceSave;
    }

    @Override
    public final void run() {
        session.runDatabaseTask("sections", new LoadAllSectionsTask(this));
    }
}
