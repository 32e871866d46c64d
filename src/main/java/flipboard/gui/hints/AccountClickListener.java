/*
 * Default listener for a lightbox page's button; a click opens the content drawer on the account
 * and closes the dialog.
 */
package flipboard.gui.hints;

import android.view.View;

final class AccountClickListener implements View.OnClickListener {
    final HintDialog lightbox;

    AccountClickListener(HintDialog lightbox) {
        this.lightbox = lightbox;
    }

    @Override
    public final void onClick(View v) {
        lightbox.openContentDrawer();
    }
}
