/*
 * Runnable that asks the hint manager to possibly show the "curatorButton" hint anchored on a
 * phone attribution view's flip button.
 */
package flipboard.gui.section;

import flipboard.service.HintManager;

final class CuratorTrackRunnable implements Runnable {
    final AttributionPhone phone;

    CuratorTrackRunnable(AttributionPhone phone) {
        this.phone = phone;
    }

    @Override
    public final void run() {
        HintManager.instance.maybeShowHint(this.phone.flipButton, "curatorButton");
    }
}
