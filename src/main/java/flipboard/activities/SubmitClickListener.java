/*
 * Sends a click on the submit control to the fragment's account chooser.
 */
package flipboard.activities;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {

    final ComposeFragment composeFragment;

    SubmitClickListener(ComposeFragment composeFragment) {
        this.composeFragment = composeFragment;
    }

    @Override
    public final void onClick(View view) {
        composeFragment.chooseAccount();
    }

}
