/*
 * Receives the account-creation result and re-posts the status and extra payload to the UI thread
 * as a CreateAccountResultRunnable. The observable must be a FlipboardManager and the status a
 * LoadResult, or the casts throw.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.LoadResult;
import flipboard.util.Observer;

final class CreateAccountResultCallback
        implements Observer {

    final CreateAccountClickListener parent;

    CreateAccountResultCallback(CreateAccountClickListener parent) {
        this.parent = parent;
    }

    @Override
    final public void onEvent(Object observable, Object status, Object extra) {
        FlipboardManager manager = (FlipboardManager) observable;
        LoadResult loadResult = (LoadResult) status;
        manager.postToUiThread(new CreateAccountResultRunnable(this, loadResult, extra));
    }
}
