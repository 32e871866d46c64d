/*
 * Handles a tap on an author in a popover: it closes the popover and opens that author's section,
 * recording where the tap came from.
 */
package flipboard.gui;

import android.os.Bundle;
import android.view.View;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

final class CommentaryAuthorClickListener implements View.OnClickListener {
    final CommentaryList commentary;
    final View view;
    final PopoverWindow popover;
    final ShareItem shareItem;

    CommentaryAuthorClickListener(CommentaryList commentary, View view,
            PopoverWindow popover, ShareItem shareItem) {
        this.commentary = commentary;
        this.view = view;
        this.popover = popover;
        this.shareItem = shareItem;
    }

    @Override
    public final void onClick(View v) {
       // Acts only when the display state is not active and the tapped view is the one this
       // listener was built for; any other view is ignored.
       if ((!FlipboardManager.instance.isDisplayStateActive()) && (v == this.view)) {
            this.popover.dismiss();
            Bundle params = new Bundle();
            // The bundle records the popover as the source and the commentary's section id as the
            // origin.
            params.putString("source", "authorPopover");
            params.putString("originSectionIdentifier", this.commentary.sectionRef.getId());
           SocialHelper.openSection(new Section(this.shareItem.authorItem), this.commentary.activity, params);
       }
    }
}
