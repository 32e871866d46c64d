/*
 * Runs when the report dialog reaches onAttach. If the host activity is a FeedActivity, the
 * article is removed from the feed; otherwise it is handed to SocialHelper.saveItem. It then sends
 * the report and mutes the author, and the mute does not wait for ReportUserResultListener's
 * result.
 */
package flipboard.util;

import flipboard.activities.FeedActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.Author2;
import flipboard.service.FlipboardManager;
import flipboard.service.User;

import java.util.Collections;

final class ReportUserCallback extends DialogListenerDelegate {
    final LinkCopyListener parent;

    ReportUserCallback (LinkCopyListener parent){
        this.parent = parent;
    }

    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        FlipboardManager app = FlipboardManager.instance;
        User user = app.getCurrentUser();
        if (parent.activity instanceof FeedActivity) {
            ((FeedActivity)parent.activity).removeItem(parent.article);
        } else {
            SocialHelper.saveItem(parent.article);
        }

        app.getBaseManager().flagItem(user, parent.item, parent.article, "reportUser", new ReportUserResultListener(this));
        // The muted author is built only from article fields: username from sourceId, name from
        // sectionName, service from serviceKey.
        Author2 author = new Author2();
        author.slug = parent.article.sourceId;
        author.label = parent.article.sectionName;
        author.key = parent.article.serviceKey;
        // The author is passed as a one-element list with null as the second argument.
        user.muteAuthors(Collections.singletonList(author), null);
    }
}
