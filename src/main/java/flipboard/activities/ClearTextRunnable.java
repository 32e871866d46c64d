/*
 * Empties the compose field and drops the fragment's attachments, link and preview to match.
 */
package flipboard.activities;

import android.widget.TextView;

final class ClearTextRunnable implements Runnable {

    final ComposeFragment composeFragment;
    final TextView textView;

    ClearTextRunnable(ComposeFragment composeFragment, TextView textView) {
        this.composeFragment = composeFragment;
        this.textView = textView;
    }

    @Override
    public final void run() {
        textView.setText("");

        composeFragment.prefillText = false;
        composeFragment.attachments = null;

        // The link is cleared before the preview refresh so that the preview shows no link.
        composeFragment.linkUrl = null;
        composeFragment.updateLinkPreview(composeFragment.getView());
    }

}
