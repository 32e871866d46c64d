package flipboard.service;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.IndexChangeListener;
import flipboard.activities.SectionTabletActivity;

final class ServiceLoginResultListener implements IndexChangeListener {
    private static final boolean $assertionsDisabled;
    final ServiceLoginFragmentListener fragmentListener;
    final String name;
    final Account2 section;
    final User session;

    static {
        boolean z;
        if (FlipboardManager.class.desiredAssertionStatus()) {
            z = false;
        } else {
            z = true;
        }
        $assertionsDisabled = z;
    }

    ServiceLoginResultListener(ServiceLoginFragmentListener fragmentListener, User session, String str, Account2 account) {
        this.fragmentListener = fragmentListener;
        this.session = session;
        this.name = str;
        this.section = account;
    }

    @Override
    public final void onIndexChanged(int requestId, int resultCode) {
        if ($assertionsDisabled || requestId == 200) {
            this.fragmentListener.service.setRelogging(false);
            if (resultCode == -1) {
                Account2 other = this.session.findAccountByName(this.name);
                if (this.section == null || other == null || this.section.getServiceKey().equals(other.getServiceKey())) {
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
