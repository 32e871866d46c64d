/*
 * Opens the learn-more hint as a lightbox dialog when the profile page's button is tapped. The
 * dialog is shown through the support fragment manager of the view's context, so that context must
 * be a FlipboardActivity for the cast to succeed.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.gui.hints.Hint;
import flipboard.gui.hints.HintDialog;

final class LearnMoreClickListener implements View.OnClickListener {
    final ProfileHeaderView view;

    LearnMoreClickListener(ProfileHeaderView profileHeaderView) {
        this.view = profileHeaderView;
    }

    @Override
    public final void onClick(View v) {
        HintDialog hintDialog = new HintDialog();
        hintDialog.showLightbox(Hint.learn_more);
        hintDialog.show(((FlipboardActivity) this.view.getContext()).getSupportFragmentManager(), "light_box");
    }
}
