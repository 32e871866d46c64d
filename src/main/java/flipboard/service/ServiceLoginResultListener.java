/*
 * Handles the result of the relogin activity. It clears the relogging flag and, on RESULT_OK,
 * looks the account up again. If either lookup is missing or both have the same service key, the
 * user's sections are refreshed for the new account; otherwise sections for the name are removed.
 * Every open SectionTabletActivity is then finished.
 */
package flipboard.service;

import android.app.Activity;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.IndexChangeListener;
import flipboard.activities.SectionTabletActivity;

final class ServiceLoginResultListener implements IndexChangeListener {
    private static final boolean $assertionsDisabled;
    final ServiceLoginFragmentListener fragmentListener;
    final String name;
    final Account account;
    final User session;

    static {
        // Assertions count as enabled only when FlipboardManager's desired assertion status is
        // true.
        boolean disabled;
        if (FlipboardManager.class.desiredAssertionStatus()) {
            disabled = false;
        } else {
            disabled = true;
        }
        $assertionsDisabled = disabled;
    }

    ServiceLoginResultListener(ServiceLoginFragmentListener fragmentListener, User session, String name, Account account) {
        this.fragmentListener = fragmentListener;
        this.session = session;
        this.name = name;
        this.account = account;
    }

    @Override
    public final void onIndexChanged(int requestId, int resultCode) {
        // With assertions disabled any request id is accepted; with them enabled, an id other than
        // 200 throws AssertionError.
        if ($assertionsDisabled || requestId == 200) {
            this.fragmentListener.service.setRelogging(false);
            // Cancelled or failed logins only clear the flag.
            if (resultCode == Activity.RESULT_OK) {
                Account other = this.session.findAccountByName(this.name);
                if (this.account == null || other == null || this.account.getServiceKey().equals(other.getServiceKey())) {
                    this.session.updateSectionsForAccount(other);
                } else {
                    this.session.removeSectionsByKey(this.name);
                }
                FlipboardActivity.forEachActivityOfType(SectionTabletActivity.class, new FinishActivityConsumer(this));
            }
            return;
        }
        throw new AssertionError();
    }
}
