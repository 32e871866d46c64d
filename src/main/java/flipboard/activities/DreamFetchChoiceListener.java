/*
 * Applies a fetch-mode choice from a dialog: stores it on the settings activity, persists it,
 * redraws the list and closes the dialog.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;

import flipboard.gui.dialog.DialogListenerDelegate;

final class DreamFetchChoiceListener extends DialogListenerDelegate {
	private final FlipboardDreamSettings settings;

	DreamFetchChoiceListener(FlipboardDreamSettings settings) {
		this.settings = settings;
	}

	@Override
	public final void onChoice(DialogFragment dialog, int choice) {
		// choice indexes DreamFetchMode in declaration order, e.g. choice 1 gives ALWAYS.
		this.settings.fetchMode = DreamFetchMode.values()[choice];
		// Saved by enum name, so renaming a constant changes the stored value.
		this.settings.prefs.edit().putString("daydream_fetch_items", this.settings.fetchMode.name()).commit();
		this.settings.adapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
