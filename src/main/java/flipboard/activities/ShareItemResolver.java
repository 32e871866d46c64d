package flipboard.activities;

import flipboard.model.ServiceConfig;
import flipboard.service.Account;

/**
 * Runnable that downloads, through the network monitor, whichever of the config's two text fields
 * is set and stores each result on the account.
 */
class ShareItemResolver implements Runnable {
    final ShareFragment fragment;
    final ServiceConfig item;
    final Account result;

    ShareItemResolver(ShareFragment fragment, ServiceConfig item, Account result) {
        super();
        this.fragment = fragment;
        this.item = item;
        this.result = result;
    }

    @Override
    public void run() {
        // placeholderText fills remoteSync and title fills localSync; a null field leaves its
        // target unchanged.
        if(this.item.placeholderText != null) {
            this.result.remoteSync = this.fragment.manager.getNetworkMonitor().download(this.item.placeholderText);
        }

        if(this.item.title != null) {
            this.result.localSync = this.fragment.manager.getNetworkMonitor().download(this.item.title);
        }
    }
}
