/*
 * Cancel listener for the language progress dialog whose onCancel is empty, so cancelling triggers
 * no extra action.
 */
package flipboard.activities;

import android.content.DialogInterface;

final class LanguageCancelListener implements DialogInterface.OnCancelListener {
    final LanguageAdapter adapter;

    LanguageCancelListener(LanguageAdapter languageAdapter) {
        this.adapter = languageAdapter;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
