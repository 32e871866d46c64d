/*
 * Builds alert dialogs on one custom layout inflated at construction instead of the platform alert
 * layout. Each setter finds its target view in that layout, makes it visible and fills it,
 * skipping the work when the view or value is null, and returns this for chaining. List and button
 * clicks go through small listener classes that dismiss the dialog held in the dialog field and
 * then call the caller's OnClickListener. Only create() sets that field.
 */
package flipboard.gui.dialog;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.ThemeRes;
import flipboard.gui.TextSegmentTarget;

public final class CustomAlertBuilder extends Builder {
    final Context context;
    /**
     * Inflated without a parent; it joins a window only when CustomViewDialog sets it as content.
     */
    final View contentView;
    /**
     * Null until create(); the click listeners read it to dismiss and to pass on as the
     * DialogInterface.
     */
    AlertDialog dialog;

    public CustomAlertBuilder(Context context) {
        super(context);
        this.context = context;
        this.contentView = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(LayoutRes.custom_alert_dialog, null);
    }

    @Override
    public final Builder setTitle(int titleId) {
        // Resolves the resource through the builder's context and reuses the CharSequence
        // overload; setMessage and the three button setters follow the same pattern.
        return setTitle(this.context.getResources().getString(titleId));
    }

    @Override
    public final Builder setTitle(CharSequence title) {
        TextSegmentTarget titleView = (TextSegmentTarget) this.contentView.findViewById(Ids.dialog_title);
        // A null title leaves the view untouched, so it keeps whatever visibility the layout gives
        // it.
        if (!(titleView == null || title == null)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public final Builder setMessage(int messageId) {
        return setMessage(this.context.getResources().getString(messageId));
    }

    @Override
    public final Builder setMessage(CharSequence message) {
        TextSegmentTarget messageView = (TextSegmentTarget) this.contentView.findViewById(Ids.dialog_message);
        if (!(messageView == null || message == null)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        return this;
    }

    @Override
    public final Builder setView(View view) {
        ViewGroup customView = (ViewGroup) this.contentView.findViewById(Ids.dialog_custom_panel);
        if (!(customView == null || view == null)) {
            customView.setVisibility(View.VISIBLE);
            // The view is appended, not swapped, so calling setView twice stacks both views in the
            // panel.
            customView.addView(view);
        }
        return this;
    }

    /**
     * Returns the same panel that setView fills, for callers that add views themselves.
     */
    public final ViewGroup getCustomViewGroup() {
        return (ViewGroup) this.contentView.findViewById(Ids.dialog_custom_panel);
    }

    @Override
    public final Builder setAdapter(ListAdapter adapter, OnClickListener listener) {
        // setAdapter, setItems and setSingleChoiceItems all fill this one ListView, so the last
        // one called decides the adapter and click handler.
        ListView listView = (ListView) this.contentView.findViewById(Ids.dialog_list);
        if (!(listView == null || adapter == null)) {
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterItemClickListener(this, listener));
        }
        return this;
    }

    @Override
    public final Builder setItems(CharSequence[] items, OnClickListener listener) {
        ListView listView = (ListView) this.contentView.findViewById(Ids.dialog_list);
        if (!(listView == null || items == null)) {
            listView.setVisibility(View.VISIBLE);
            // -1 matches no position, so plain items never show a check mark.
            listView.setAdapter(new ChoiceAdapter(this.context, LayoutRes.dialog_list_item, items, -1));
            listView.setOnItemClickListener(new ListItemClickListener(this, listener));
        }
        return this;
    }

    @Override
    public final Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, OnClickListener listener) {
        ListView listView = (ListView) this.contentView.findViewById(Ids.dialog_list);
        if (!(listView == null || items == null)) {
            listView.setVisibility(View.VISIBLE);
            // The adapter is also given to the click listener, which moves the check to the tapped
            // row.
            ChoiceAdapter adapter = new ChoiceAdapter(this.context, LayoutRes.dialog_single_choice_item, items, checkedItem);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new SingleChoiceClickListener(this, adapter, listener));
        }
        return this;
    }

    @Override
    public final Builder setPositiveButton(int textId, OnClickListener listener) {
        return setPositiveButton(this.context.getResources().getString(textId), listener);
    }

    @Override
    public final Builder setPositiveButton(CharSequence text, OnClickListener listener) {
        // The last argument is the which code reported on click: -1 here, -2 for negative, -3 for
        // neutral.
        return setButton(text, listener, Ids.dialog_positive_button, -1);
    }

    @Override
    public final Builder setNeutralButton(int textId, OnClickListener listener) {
        return setNeutralButton(this.context.getResources().getString(textId), listener);
    }

    @Override
    public final Builder setNeutralButton(CharSequence text, OnClickListener listener) {
        return setButton(text, listener, Ids.dialog_neutral_button, -3);
    }

    @Override
    public final Builder setNegativeButton(int textId, OnClickListener listener) {
        return setNegativeButton(this.context.getResources().getString(textId), listener);
    }

    @Override
    public final Builder setNegativeButton(CharSequence text, OnClickListener listener) {
        return setButton(text, listener, Ids.dialog_negative_button, -2);
    }

    private Builder setButton(CharSequence text, OnClickListener listener, int buttonId, int choice) {
        // The bar becomes visible even when the button is missing or the text is null, so a null
        // label still reveals the bar.
        View buttonContainer = this.contentView.findViewById(Ids.dialog_button_bar);
        if (buttonContainer != null) {
            buttonContainer.setVisibility(View.VISIBLE);
        }
        Button button = (Button) this.contentView.findViewById(buttonId);
        if (!(button == null || text == null)) {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new ButtonClickListener(this, listener, choice));
        }
        return this;
    }

    @Override
    public final AlertDialog create() {
        // The byte argument only selects the package-level constructor; the dialog is kept so the
        // click listeners can dismiss it.
        this.dialog = new CustomViewDialog(this.context, ThemeRes.custom_dialog, this.contentView, (byte) 0);
        return this.dialog;
    }
}
