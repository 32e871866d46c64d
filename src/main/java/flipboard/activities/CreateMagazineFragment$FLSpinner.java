/*
 * A Spinner that, when clicked, opens an AlertDialog titled select_category instead of its usual
 * popup, with the current selection already checked. The spinner acts as the dialog's click
 * listener, so tapping row i calls setSelection(i), which fires the normal item-selected callback,
 * and then dismisses the dialog.
 */
package flipboard.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

import flipboard.app.StringIds;

public class CreateMagazineFragment$FLSpinner extends Spinner {

    public CreateMagazineFragment$FLSpinner(Context context) {
        super(context);
    }

    public CreateMagazineFragment$FLSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    // Shows the choices in a single-choice dialog instead of the default dropdown.
    @Override
    public boolean performClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringIds.select_category);
        // The adapter is wrapped so the dialog can show the spinner's own items in single-choice
        // form.
        builder.setSingleChoiceItems(new SpinnerAdapterWrapper(this, getAdapter()), getSelectedItemPosition(), this).show();
        return false;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        setSelection(i);
        dialogInterface.dismiss();
    }
}
