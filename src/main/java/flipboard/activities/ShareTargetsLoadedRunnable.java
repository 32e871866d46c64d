/*
 * Picks share targets from a loaded section list and binds them to the compose view. A result for
 * an account that is no longer selected is ignored.
 */
package flipboard.activities;

import android.view.View;

import flipboard.json.JsonObject;
import flipboard.model.FeedGroup;
import flipboard.model.SectionGroup;
import flipboard.util.CommonUtil;

final class ShareTargetsLoadedRunnable implements Runnable {

    final ShareTargetsCallback parent;
    final SectionGroup response;

    ShareTargetsLoadedRunnable(ShareTargetsCallback parent, SectionGroup response) {
        this.parent = parent;
        this.response = response;
    }

    @Override
    public final void run() {
        // Reference equality: a user who switched accounts while the load was running does not get
        // the old account's targets.
        if (parent.account == parent.composeFragment.selectedAccount) {
            parent.composeFragment.uploadTask = null;
            parent.composeFragment.uploadDone = true;
            JsonObject targets = new JsonObject();
            // Targets are picked only when there are sections and the fragment agrees to use the
            // first share target for this request. Otherwise the map stays empty.
            if (response.sections != null && response.sections.size() > 0 && parent.composeFragment.needsRecipients(parent.request)) {
                for (FeedGroup el : response.sections) {
                    if (el.isSelected) {
                        // Keys are normalized remote ids. Sections with the same normalized key
                        // overwrite each other.
                        targets.put(CommonUtil.toStringOrNull(el.remoteId), el.title);
                        // Unless the service allows several targets, only the first selected one is used.
                        if (!parent.request.canRetweet) {
                            break;
                        }
                    }
                }
                // When no section is marked selected, the first section becomes the only target.
                if (targets.size() == 0) {
                    FeedGroup section = response.sections.get(0);
                    targets.put(CommonUtil.toStringOrNull(section.remoteId), section.title);
                }
            }
            if (targets.isEmpty()) {
                ComposeFragment.log.warn("unable to fetch share targets for %s: %s",
                        parent.request.getId2(), response);
                // The account chooser is opened but binding still continues, with an empty map.
                parent.composeFragment.chooseAccount();
            }
            View view = parent.composeFragment.getView();
            if (view != null) {
                parent.composeFragment.bindAccount(view, parent.composeFragment.selectedAccount,
                        targets);
            }
        }
    }

}
