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

    CommentaryAuthorClickListener(CommentaryList paramCommentaryList, View paramView,
            PopoverWindow paramPopoverWindow, ShareItem paramShareItem) {
        this.commentary = paramCommentaryList;
        this.view = paramView;
        this.popover = paramPopoverWindow;
        this.shareItem = paramShareItem;
    }

    @Override
    public final void onClick(View paramView) {
       if ((!FlipboardManager.instance.isDisplayStateActive()) && (paramView == this.view)) {
            this.popover.dismiss();
            Bundle params = new Bundle();
            params.putString("source", "authorPopover");
            params.putString("originSectionIdentifier", this.commentary.sectionRef.getId());
           SocialHelper.openSection(new Section(this.shareItem.authorItem), this.commentary.activity, params);
       }
    }
}
