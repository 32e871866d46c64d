/*
 * Deferred task that asks HintManager to show the "curatorButton" hint on a PostItemTv, only when
 * its curator is shown and its button was found.
 */
package flipboard.gui.section.item;

import flipboard.service.HintManager;

final class CuratorHintRunnable implements Runnable {
    final PostItemTv owner;

    CuratorHintRunnable(PostItemTv owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.showCurator && owner.curatorButton != null) {
            HintManager.instance.maybeShowHint(owner.curatorButton, "curatorButton");
        }
    }
}
