/*
 * Finishes a share on the UI thread after dismissing the pending dialog. A share from search
 * emails the fragment's backup item with the link and the meta permalink. Otherwise the link is
 * wrapped in a section-type FeedItem2 and the share chooser opens for the fragment's section.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;
import flipboard.util.SocialHelper;

final class ShareRunnable implements Runnable {
    final JsonObject meta;
    final String result;
    final ShareResultCallback resultCallback;

    ShareRunnable(ShareResultCallback resultCallback, JsonObject meta, String result) {
        this.resultCallback = resultCallback;
        this.meta = meta;
        this.result = result;
    }

    @Override
    public final void run() {
        String sharedContent;
        this.resultCallback.callback.dismiss();
        if (this.resultCallback.fromSearch) {
            // With no meta, the permalink is passed as null.
            if (this.meta != null) {
                sharedContent = this.meta.getString("permalink");
            } else {
                sharedContent = null;
            }
            SocialHelper.sendByEmail((FlipboardActivity) this.resultCallback.section.getActivity(), this.resultCallback.section.backupItem, this.result, sharedContent);
            return;
        }
        // The chooser receives an item that carries only the link and the type "section".
        FeedItem2 sectionItem = new FeedItem2();
        sectionItem.sourceDomainUrl = this.result;
        sectionItem.type = "section";
        FlipboardActivity activity = (FlipboardActivity) this.resultCallback.section.getActivity();
        // The chooser opens only while the fragment still has an activity.
        if (activity != null) {
            SocialHelper.showShareChooser(sectionItem, this.resultCallback.section.section, activity, activity.getString(StringIds.share_chooser_title));
        }
    }
}
