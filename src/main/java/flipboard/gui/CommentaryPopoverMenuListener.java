package flipboard.gui;

import android.view.MenuItem;

import flipboard.util.SocialHelper;

final class CommentaryPopoverMenuListener implements MenuItem.OnMenuItemClickListener {
    final CommentaryList commentary;
    final ShareItem shareItem;
    final PopoverWindow popover;

    CommentaryPopoverMenuListener(CommentaryList paramCommentaryList, ShareItem paramShareItem,
            PopoverWindow paramPopoverWindow) {
        this.commentary = paramCommentaryList;
        this.shareItem = paramShareItem;
        this.popover = paramPopoverWindow;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem paramMenuItem) {
        SocialHelper.showTextLinkMenu(this.commentary.activity, this.commentary.sectionRef
                ,this.shareItem.authorItem,this.commentary.item , this.popover);
        return true;
    }
}
