package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.model.FeedGroup;
import flipboard.model.SectionGroup;
import flipboard.model.ServiceConfig;
import flipboard.service.Account2;
import flipboard.service.AccountLoadListener;

final class ShareTargetsFetcher implements AccountLoadListener {
    final ServiceConfig section;
    final Account2 callback;

    ShareTargetsFetcher(ServiceConfig section, Account2 callback) {
        this.section = section;
        this.callback = callback;
    }

    @Override
    public final void onResult(SectionGroup outItem) {
        SectionGroup list = (SectionGroup) outItem;
        JsonObject target = new JsonObject();
        if (list.sections != null && list.sections.size() > 0) {
            for (FeedGroup sectionLink : list.sections) {
                if (sectionLink.isSelected) {
                    target.put(CommonUtil.toStringOrNull(sectionLink.service), sectionLink.remoteId);
                    // only one selected target unless the service allows several
                    if (!section.canRetweet) {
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
        if (target.isEmpty()) {
            ShareHelper.log.warn("unable to fetch share targets for %s: %s",
                                 section.getId2(), list);
        }
        callback.setShareTargets(target);
    }

    @Override
    public final void onError(String s) {
        ShareHelper.log.warn("failed to fetch share targets for %s: %s",
                             section.getId2(), s);
    }
}
