package flipboard.service;

import flipboard.util.DelayedTask;

/**
 * Delayed task that moves the section save onto a background thread by posting a PostRefreshTask,
 * which calls saveIfChanged on the owner.
 */
final class SectionProcessTask extends DelayedTask {
    final Section owner;

    SectionProcessTask(Section owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        FlipboardManager.instance.postToBackground(new PostRefreshTask(this));
    }
}
