/*
 * Observer that SignInFragment passes to signUpWithFacebook. It forwards the event's load status
 * and extra data to the UI thread in an InviteResultRunnable.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.LoadResult;

final class FetchOwner implements flipboard.util.Observer {
    final SignInFragment fragment;

    FetchOwner(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object observable, Object status, Object extra) {
        FlipboardManager.instance.postToUiThread(new InviteResultRunnable(this, (LoadResult) status, extra));
    }

}
