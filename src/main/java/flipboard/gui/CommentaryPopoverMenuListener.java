/*
 * Menu click handler that opens the text-link menu for a share item's author. It passes the
 * commentary's activity, section, feed item and the popover. Returning true tells the menu the
 * click was handled.
 */
package flipboard.gui;

import android.view.MenuItem;

import flipboard.util.SocialHelper;

final class CommentaryPopoverMenuListener implements MenuItem.OnMenuItemClickListener {
    final CommentaryList commentary;
    final ShareItem shareItem;
    final PopoverWindow popover;

    CommentaryPopoverMenuListener(CommentaryList commentary, ShareItem shareItem,
            PopoverWindow popover) {
        this.commentary = commentary;
        this.shareItem = shareItem;
        this.popover = popover;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        SocialHelper.showTextLinkMenu(this.commentary.activity, this.commentary.sectionRef
                ,this.shareItem.authorItem,this.commentary.item , this.popover);
        return true;
    }
}
