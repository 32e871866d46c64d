/*
 * When the follow confirmation dialog reaches onAttach, sends a follow request for the article for
 * the current user. The article, section, activity and service config are kept so that
 * FollowUserResultListener and FollowResultRunnable can later build a failure dialog from them.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;

final class FollowConfirmListener extends DialogListenerDelegate {
    final FeedItem2 article;
    final Section section;
    final FlipboardActivity activity;
    final ServiceConfig service;

    FollowConfirmListener(FeedItem2 article, Section section, FlipboardActivity activity, ServiceConfig service){
        this.article = article;
        this.section = section;
        this.activity = activity;
        this.service = service;
    }


    @Override
    public final void onAttach(android.support.v4.app.DialogFragment dialog) {
        User user = FlipboardManager.instance.getCurrentUser();
        // The base manager comes from SocialHelper.manager, and the result handler gets this
        // object as its parent.
        SocialHelper.manager.getBaseManager().follow(user, article, section, new FollowUserResultListener(this));
    }
}
