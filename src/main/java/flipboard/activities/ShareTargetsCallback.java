/*
 * Receives the share targets loaded for an account. The loaded result or the failure is passed to
 * the UI thread. The account and request are kept so the runnables can tell whether the result
 * still applies and which service it belongs to.
 */
package flipboard.activities;

import flipboard.model.SectionGroup;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.AccountLoadListener;
import flipboard.service.FlipboardManager;

final class ShareTargetsCallback implements AccountLoadListener {

    final ComposeFragment composeFragment;
    final Account account;
    final ServiceConfig request;

    ShareTargetsCallback(ComposeFragment composeFragment, Account account, ServiceConfig request) {
        this.composeFragment = composeFragment;
        this.account = account;
        this.request = request;
    }

    @Override
    public final void onResult(SectionGroup responseObj) {
        // The listener's untyped result is always a SectionGroup here. Any other type would throw
        // ClassCastException.
        final SectionGroup response = (SectionGroup) responseObj;
        FlipboardManager.instance.postToUiThread(new ShareTargetsLoadedRunnable(this, response));
    }

    @Override
    public final void onError(String error) {
        // The log names the request by its getId2() value.
        ComposeFragment.log.warn("failed to fetch share targets for %s: %s", request.getId2(),
                error);
        FlipboardManager.instance.postToUiThread(new ShareTargetsFailedRunnable(this));
    }

}
