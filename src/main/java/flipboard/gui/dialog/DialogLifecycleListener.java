package flipboard.gui.dialog;

import android.support.v4.app.DialogFragment;

public interface DialogLifecycleListener {
    // positive button clicked
    void onAttach(DialogFragment dialog);

    void onCancel(DialogFragment dialog);

    // list item chosen
    void onChoice(DialogFragment dialog, int which);

    // neutral button clicked
    void onDetach(DialogFragment dialog);

    void onDismiss(DialogFragment dialog);

    // negative button clicked
    void onShow(DialogFragment dialog);
}
