/*
 * Forwards clicks on the lightbox's next button to onNextPressed, which advances a page or closes
 * the dialog.
 */
package flipboard.gui.hints;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final HintDialog lightbox;

    NextClickListener(HintDialog lightbox) {
        this.lightbox = lightbox;
    }

    @Override
    public final void onClick(View v) {
        lightbox.onNextPressed();
    }
}
