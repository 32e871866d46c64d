/*
 * Turns a fetched list of sections into the account's share targets, mapping each chosen section's
 * service string to its remote id.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.model.FeedGroup;
import flipboard.model.SectionGroup;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.AccountLoadListener;

final class ShareTargetsFetcher implements AccountLoadListener {
    final ServiceConfig service;
    final Account account;

    ShareTargetsFetcher(ServiceConfig service, Account account) {
        this.service = service;
        this.account = account;
    }

    @Override
    public final void onResult(SectionGroup list) {
        JsonObject target = new JsonObject();
        // Selected sections are taken in list order, and canRetweet false keeps only the first.
        // Example: sections [x, y] with y selected give {y's service: y's remoteId}; with neither
        // selected the fallback below gives x's pair.
        if (list.sections != null && list.sections.size() > 0) {
            for (FeedGroup sectionLink : list.sections) {
                if (sectionLink.isSelected) {
                    target.put(CommonUtil.toStringOrNull(sectionLink.service), sectionLink.remoteId);
                    // only one selected target unless the service allows several
                    if (!service.canRetweet) {
                        break;
                    }
                }
            }
            // if no targets selected, use the first one
            if (target.size() == 0) {
                FeedGroup sectionLink = list.sections.get(0);
                target.put(CommonUtil.toStringOrNull(sectionLink.service), sectionLink.remoteId);
            }
        }
        // A null or empty section list still sets the empty target object on the account, after
        // this warning.
        if (target.isEmpty()) {
            ShareHelper.log.warn("unable to fetch share targets for %s: %s",
                                 service.getId2(), list);
        }
        account.setShareTargets(target);
    }

    @Override
    public final void onError(String s) {
        // Errors only log; the account's targets are left untouched.
        ShareHelper.log.warn("failed to fetch share targets for %s: %s",
                             service.getId2(), s);
    }
}
