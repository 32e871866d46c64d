/*
 * Collects a title, a message, an optional layout, list content and button labels through setters.
 * When the fragment system asks for a dialog, it turns them into a CustomAlertBuilder dialog. Each
 * part is added only when its field is set. Each list or button gets a small listener that reports
 * back through the inherited lifecycle listener. Setters that take a resource id resolve the
 * string at once, so the stored text is fixed at call time.
 */
package flipboard.gui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.ListAdapter;

import flipboard.app.FlipboardApplication;

public final class AlertDialogFragment extends BaseDialogFragment {
    String title;
    /**
     * Layout resource inflated into the builder's custom panel; zero or a negative value means no
     * custom view.
     */
    int viewLayout;
    ListAdapter adapter;
    CharSequence[] charItems;
    String[] itemsArray;
    String positiveText;
    String negativeText;
    String neutralText;
    int checkedItem;

    public final void setTitle(int resId) {
        // Resolved through the application singleton rather than the hosting activity, so it works
        // before the fragment is attached.
        this.title = FlipboardApplication.sInstance.getString(resId);
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setPositiveText(int resId) {
        this.positiveText = FlipboardApplication.sInstance.getString(resId);
    }

    public final void setPositiveText(String text) {
        this.positiveText = text;
    }

    public final void setNegativeText(int resId) {
        this.negativeText = FlipboardApplication.sInstance.getString(resId);
    }

    public final void setNegativeText(String text) {
        this.negativeText = text;
    }

    public final void setNeutralText(int resId) {
        this.neutralText = FlipboardApplication.sInstance.getString(resId);
    }

    public final void setNeutralText(String text) {
        this.neutralText = text;
    }

    /**
     * checkedItem goes straight to the choice adapter; a value matching no position, such as -1,
     * leaves every row unchecked.
     */
    public final void setItems(String[] items, int checkedItem) {
        this.itemsArray = items;
        this.checkedItem = checkedItem;
    }

    public final void setCharItems(CharSequence... items) {
        this.charItems = items;
    }

    public final void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
    }

    // builds the dialog shown by this fragment
    @Override
    public final Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
        CustomAlertBuilder builder = new CustomAlertBuilder(getActivity());
        if (this.title != null) {
            builder.setTitle(this.title);
        }
        if (this.message != null) {
            builder.setMessage(this.message);
        }
        if (this.viewLayout > 0) {
            builder.setView(View.inflate(getActivity(), this.viewLayout, null));
        }
        // All three list sources fill the same ListView in the builder, so when more than one is
        // set, the later setAdapter or setItems call replaces the earlier adapter and click
        // handler.
        if (this.itemsArray != null) {
            builder.setSingleChoiceItems(this.itemsArray, this.checkedItem, new SingleChoiceListener(this));
        }
        if (this.adapter != null) {
            builder.setAdapter(this.adapter, new AdapterListener(this));
        }
        if (this.charItems != null) {
            builder.setItems(this.charItems, new ItemsListener(this));
        }
        if (this.positiveText != null) {
            builder.setPositiveButton(this.positiveText, new PositiveButtonListener(this));
        }
        if (this.neutralText != null) {
            builder.setNeutralButton(this.neutralText, new NeutralButtonListener(this));
        }
        if (this.negativeText != null) {
            builder.setNegativeButton(this.negativeText, new NegativeButtonListener(this));
        }
        Dialog dialog = builder.create();
        // Applied after create() because the flag belongs to the Dialog; the base class keeps it
        // true until disableCancelOnTouchOutside is called.
        dialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
        return dialog;
    }

    public final void setViewLayout(int viewLayout) {
        this.viewLayout = viewLayout;
    }
}
