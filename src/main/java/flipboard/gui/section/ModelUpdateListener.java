/*
 * Responds to every result, whatever its value, by posting ShowSignInRunnable, so the maintenance
 * dialog opens on the UI thread and not on the calling thread.
 */
package flipboard.gui.section;

import flipboard.util.ResultCallback;

final class ModelUpdateListener implements ResultCallback<Object> {
    final SectionFragment owner;

    ModelUpdateListener(SectionFragment sectionFragment) {
        this.owner = sectionFragment;
    }

    @Override
    public final void accept(Object result) {
        this.owner.sectionRestorer.postToUiThread(new ShowSignInRunnable(this));
    }
}
