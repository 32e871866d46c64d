/*
 * Click handler that opens a second dialog asking the user to confirm reporting the article's
 * user. Confirmation goes to a ReportUserCallback, which reads this object's activity, article and
 * item fields after this click has returned, so those fields are the only link between the two
 * dialogs.
 */
package flipboard.util;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

final class LinkCopyListener implements DialogInterface.OnClickListener {

    final FragmentActivity activity;
    final FeedItem2 article;
    final Section item;

    LinkCopyListener(FragmentActivity activity, FeedItem2 article, Section item){
        this.activity = activity;
        this.article = article;
        this.item = item;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(StringIds.reportUserTitle);
        dialog.setMessage(this.activity.getResources().getString(StringIds.reportUserMessage));
        dialog.setNegativeText(StringIds.cancel_button);
        dialog.setPositiveText(StringIds.reportButton);
        // Passing this, rather than copies of the fields, is how ReportUserCallback later reaches
        // the activity, article and section.
        dialog.setListener(new ReportUserCallback(this));
        // The dialog fragment is shown under an empty tag.
        dialog.show(this.activity.getSupportFragmentManager(), "");
    }
}
