/*
 * Listener for the alert hint dialog: when the dialog attaches it opens the hint's URL, and when
 * it is dismissed it reports the hint as finished.
 */
package flipboard.service;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import flipboard.gui.dialog.DialogListenerDelegate;

final class HintDialogListener extends DialogListenerDelegate {
    final HintShower hintShower;

    HintDialogListener(HintShower hintShower) {
        this.hintShower = hintShower;
    }

    @Override
    public final void onAttach(@SuppressWarnings("SpellCheckingInspection") android.support.v4.app.DialogFragment dialogFragment) {
        super.onAttach(dialogFragment);
        Bundle referringData = new Bundle();
        referringData.putString("source", "hintDialog");
        // The URL is first offered to the in-app handler with a "hintDialog" source, and only if
        // that returns false is it opened with a generic ACTION_VIEW intent; a hint without a URL
        // opens nothing.
        if (hintShower.hint.url != null && !FlipboardUrlHandler.handleUri(hintShower.view.getContext(),
                Uri.parse(hintShower.hint.url), referringData, null)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(hintShower.hint.url));
            hintShower.view.getContext().startActivity(intent);
        }
    }

    @Override
    public final void onDismiss(@SuppressWarnings("SpellCheckingInspection") android.support.v4.app.DialogFragment dialogFragment) {
        super.onDismiss(dialogFragment);
        // true reports the hint as shown, unlike the false HintShower sends when the activity was
        // not resumed.
        hintShower.hintManager.onHintFinished(hintShower.hint, true);
    }
}
