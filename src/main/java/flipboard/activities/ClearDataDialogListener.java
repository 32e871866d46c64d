/*
 * Reacts to the data-use dialog: its onAttach callback clears the shown flag, refreshes network
 * state, applies the checkbox choice and lets the activity continue, while cancelling closes the
 * activity.
 */
package flipboard.activities;

import android.support.v4.app.DialogFragment;
import android.widget.CheckBox;

import flipboard.app.Ids;
import flipboard.gui.dialog.DialogListenerDelegate;
import flipboard.io.NetworkManager;
import flipboard.service.FlipboardManager;

/**
 * Listener for dismissal of Data Use Dialog.
 */
final class ClearDataDialogListener extends DialogListenerDelegate {
	private final FlipboardActivity activity;

	ClearDataDialogListener(FlipboardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAttach(DialogFragment dialog) {
		FlipboardManager.instance.isDataUseDialogShown = false;
		NetworkManager.instance.refreshConnectionState();
		// A ticked checkbox also calls clearDataUseDialog; an unticked one only refreshes state
		// and continues to onPageReady.
		if (((CheckBox) dialog.getDialog().findViewById(Ids.dataUseCheckbox)).isChecked()) {
			FlipboardManager.instance.clearDataUseDialog();
		}
		this.activity.onPageReady();
	}

	@Override
	public final void onCancel(DialogFragment dialog) {
		// Cancelling finishes the whole activity instead of continuing to the page.
		this.activity.finish();
	}
}
