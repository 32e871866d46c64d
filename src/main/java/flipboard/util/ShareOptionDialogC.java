/*
 * Dialog choice handler that shows the share dialog for the stored item and section.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class ShareOptionDialogC extends DialogListenerDelegate {
    final FeedItem2 item;
    final Section section;

    ShareOptionDialogC(FeedItem2 feedItem, Section section) {
        this.item = feedItem;
        this.section = section;
    }

    @Override
    public final void onChoice(android.support.v4.app.DialogFragment dialog, int i) {
        // The activity is taken from the fragment at choice time and cast, so the fragment must be
        // attached to a FlipboardActivity.
        SocialHelper.showShareDialog(this.item, this.section, (FlipboardActivity) dialog.getActivity());
    }
}
