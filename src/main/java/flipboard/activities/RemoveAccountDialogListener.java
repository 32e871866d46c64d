/*
 * Removes a magazine when its confirmation dialog's positive button is pressed. The magazine is removed from the
 * user and deleted on the server. Its entry is dropped from the drawer list, and an empty state
 * is shown if no accounts remain. The activity's removal step is then called with the entry's
 * section id.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;
import android.view.View;

import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ShareHelper;

final class RemoveAccountDialogListener extends DialogListenerDelegate {

    final ContentDrawerActivity activity;
    final String accountId;
    final FeedItem section;

    RemoveAccountDialogListener(ContentDrawerActivity activity, String accountId, FeedItem section) {
        this.activity = activity;
        this.accountId = accountId;
        this.section = section;
    }

    @Override
    public final void onAttach(DialogFragment dialogFragment) {
        super.onAttach(dialogFragment);
        FlipboardManager.instance.getCurrentUser().removeMagazine(accountId);
        ContentDrawerActivity drawerActivity = activity;
        ShareHelper.deleteMagazine(accountId);
        // Assumes the flipper's current page is a ContentDrawerView. Any other view would throw
        // ClassCastException.
        ContentDrawerView listView =
                (ContentDrawerView) activity.drawerFlipper.getCurrentView();
        listView.adapter.removeItem(section);

        // The check runs after removeAccount, so removing the last account switches the list to
        // its empty view.
        if (FlipboardManager.instance.getCurrentUser().accounts.isEmpty()) {
            ((FLStaticTextView) listView.findViewById(Ids.emptyMessage))
                    .setText(activity.getString(StringIds.noAccountsMessage));
            listView.visible = false;
            listView.findViewById(Ids.empty_view).setVisibility(View.VISIBLE);
            listView.findViewById(Ids.sectionList).setVisibility(View.GONE);
        }
        // The section id is derived from the removed entry and passed to the same
        // confirmRemoveAccount step that AutoScrollListener uses.
        String sid = Section.idFromFeedItem(section);
        activity.confirmRemoveAccount(sid);
    }

}
