/*
 * A background task, queued by ShareMagazineFragment when an account lacks either of its download
 * results. It downloads a service config's two image URLs through the network monitor and stores
 * the results on the account as remoteSync (from placeholderText) and localSync (from title).
 */
package flipboard.activities;

import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

final class MagazineSectionLoader implements Runnable {
    final ShareMagazineFragment fragment;
    final ServiceConfig section;
    final Account account;
    final FlipboardManager manager;

    MagazineSectionLoader(ShareMagazineFragment fragment, ServiceConfig section, Account account, FlipboardManager manager) {
        this.fragment = fragment;
        this.section = section;
        this.account = account;
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Each download runs only when its URL is non-null; otherwise the matching account field
        // keeps its previous value.
        if (this.section.placeholderText != null) {
            this.account.remoteSync = this.manager.getNetworkMonitor().download(this.section.placeholderText);
        }
        if (this.section.title != null) {
            this.account.localSync = this.manager.getNetworkMonitor().download(this.section.title);
        }
    }
}
