/*
 * Send-button handler for ShareMagazineFragment. It collects share targets from the selected
 * accounts and starts a share of the promotional magazine message.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.StringIds;
import flipboard.service.Account;
import flipboard.util.ShareHelper;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShareMagazineClickListener implements View.OnClickListener {
    final ShareMagazineFragment fragment;

    ShareMagazineClickListener(ShareMagazineFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View v) {
        // Gets every share-target key of every selected account; accounts whose targets are still
        // null add nothing.
        List targets = new ArrayList();
        Set<String> sources = new HashSet();
        for (Account account : this.fragment.selectedAccounts) {
            if (account.getShareTargets() != null) {
                for (Map.Entry<String, Object> target : account.getShareTargets().entrySet()) {
                    targets.add((String) target.getKey());
                    // The source set records each account's summary once, and only for accounts
                    // that contributed at least one target.
                    sources.add(account.getSummary());
                }
            }
        }

        // The message fills promoteMagazineShareFormat with the magazine title and reference link.
        // ShareResultCallback then logs per-source events and closes or reports the outcome.
        ShareHelper.composeAndShare(new ShareResultCallback(this.fragment, sources), targets, StringUtil.format(this.fragment.getResources().getString(StringIds.promoteMagazineShareFormat), this.fragment.magazine.title, this.fragment.referenceLink), null, this.fragment.magazine.serviceKey, this.fragment.referenceLink, null);
    }
}
