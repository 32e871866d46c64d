/*
 * Handles clicks on a tile's delete badge. When the display state is not active and the enclosing
 * TOCView is editing, it deletes the tile's section from the current user. If that user has an
 * account found by the section's service, it then shows a dialog whose buttons are handled by
 * TileDialogPositiveListener and TileDialogNegativeListener. Outside edit mode the click opens the
 * tile's content drawer.
 */
package flipboard.gui.toc;

import android.app.AlertDialog;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.CustomAlertBuilder;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.util.StringUtil;

final class TileClickListener implements View.OnClickListener {
    final TileContainer tile;
    TileClickListener(TileContainer tile) {
        this.tile = tile;
    }
    @Override
    public final void onClick(View v) {
        // While the display state is active, every click is ignored.
        if (!FlipboardManager.instance.isDisplayStateActive()) {
            if (tile.getScrollContainer().isEditing()) {
                // The section is deleted before the dialog is shown, and neither dialog button
                // restores it.
                FlipboardManager.instance.getCurrentUser().deleteSection(tile.section);
                final Account account = FlipboardManager.instance.getCurrentUser().findAccountByName(tile.section.getService());
                if (account != null) {
                    AlertDialog.Builder builder = new CustomAlertBuilder(tile.getContext())
                            .setTitle(tile.getContext().getString(StringIds.accountDialogTitle))
                            .setMessage(StringUtil.format(tile.getContext().getString(StringIds.accountDialogMessage),
                            FlipboardManager.instance.getServiceConfig(String.valueOf(account.getSummary())).getId2()));
                    builder.setPositiveButton(StringIds.accountDialogKeepButton, new TileDialogPositiveListener(this));
                    builder.setNegativeButton(StringIds.accountDialogLogoutButton, new TileDialogNegativeListener(this));
                    ((FlipboardActivity) tile.getContext()).showAlertSafely(builder);
                }
            } else {
                v.getParent();
                tile.openContentDrawer();
            }
        }
    }
}
