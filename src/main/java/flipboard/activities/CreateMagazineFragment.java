/*
 * Shows a form for creating a new magazine or editing an existing one, with a title, a
 * description, a public checkbox and a category spinner. onCreate picks the mode: a magazine
 * serialized under "edit_magazine_object" is parsed, its section is looked up, and editing is
 * turned on. onViewCreated wires the views, builds the category list with a leading "no category"
 * entry, and fills the fields in edit mode. saveMagazine reads the fields back, then either
 * updates the edited magazine or asks FlipboardManager to create one, and shows a progress dialog
 * tied to the request's callback.
 */
package flipboard.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;

import flipboard.app.DimenRes;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.io.UsageEvent;
import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.MagazineItem;
import flipboard.model.MagazineCategory;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

public final class CreateMagazineFragment extends FlipboardFragment implements AdapterView.OnItemSelectedListener {
    /**
     * Shares ShareActivity's logger rather than creating its own.
     */
    public static final Logger log = ShareActivity.log;
    FLEditText titleEdit;
    private FLEditText descriptionEdit;
    private CheckBox publicCheckBox;
    FLButton saveButton;
    private Spinner categorySpinner;
    private View privacyLayout;
    /**
     * Null until the user picks a category or one matches the edited magazine; the placeholder
     * entry also counts as no category when saving.
     */
    MagazineCategory selectedCategory;
    // The spinner reports a selection once while it is set up; that first call is ignored.
    private boolean spinnerPrimed;
    /**
     * True only when the magazine argument parsed without error, so every edit-mode branch can
     * rely on editingMagazine being set.
     */
    private boolean editing;
    MagazineItem editingMagazine;
    Section editingSection;
    private ArrayAdapter<MagazineCategory> categoryAdapter;
    MagazineSaveListener listener;
    final FlipboardManager flipboardManager;

    public CreateMagazineFragment() {
        this.flipboardManager = FlipboardManager.instance;
    }

    /**
     * Builds the "magazine-create" usage event; a null category is sent as an empty string, while
     * a null remoteId passes through unchanged. For example, remoteId "auth/xyz" is reported as
     * "xyz".
     */
    static void logMagazineCreated(MagazineItem magazineItem) {
        JsonObject params = new JsonObject();
        // The usage event carries the magazine id without its "auth/" prefix.
        params.put("magazineId", magazineItem.remoteId != null && magazineItem.remoteId.startsWith("auth/") ? magazineItem.remoteId.substring(5) : magazineItem.remoteId);
        params.put("magazineName", magazineItem.title);
        params.put("magazinePrivacy", magazineItem.visibility);
        params.put("magazineCategory", magazineItem.magazineCategory == null ? "" : magazineItem.magazineCategory);
        UsageEvent.trackEvent("magazine-create", params);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        // Same as checking that arguments exist and contain the edit key; otherwise the fragment
        // stays in create mode.
        if (!(arguments == null || !arguments.containsKey("edit_magazine_object"))) {
            try {
                this.editingMagazine = new ApiReader(arguments.getString("edit_magazine_object")).readMagazine();
                // The section id comes from a separate argument, "edit_magazine_sectionid", and is
                // resolved against the current user's sections.
                this.editingSection = this.flipboardManager.getCurrentUser().findSection(arguments.getString("edit_magazine_sectionid"));
                this.editing = true;
            } catch (IOException e) {
                Logger logger = Logger.mainLogger;
                this.editing = false;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent, so layout params must be set on the root by hand below.
        View inflate = layoutInflater.inflate(LayoutRes.create_magazine, null);
        FrameLayout.LayoutParams tvLayoutParams;
        // In TV mode the form gets a fixed width from create_magazine_width; otherwise it matches
        // the parent width (-1). Height wraps content (-2) in both cases.
        if (FlipboardApplication.sInstance.isTvModeOn()) {
            int dimensionPixelSize = getResources().getDimensionPixelSize(DimenRes.create_magazine_width);
            tvLayoutParams = new FrameLayout.LayoutParams(dimensionPixelSize, -2);
        } else {
            tvLayoutParams = new FrameLayout.LayoutParams(-1, -2);
        }
        // 17 is Gravity.CENTER, which centres the form inside its FrameLayout container.
        tvLayoutParams.gravity = 17;
        inflate.setLayoutParams(tvLayoutParams);
        // In edit mode the heading switches to the edit_magazine string.
        if (this.editing) {
            ((TextSegmentTarget) inflate.findViewById(Ids.create_magazine_title)).setText(layoutInflater.getContext().getResources().getString(StringIds.edit_magazine));
        }
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.titleEdit = (FLEditText) view.findViewById(Ids.magazine_title);
        this.descriptionEdit = (FLEditText) view.findViewById(Ids.magazine_description);
        this.publicCheckBox = (CheckBox) view.findViewById(Ids.magazine_public);
        this.saveButton = (FLButton) view.findViewById(Ids.magazine_save);
        this.categorySpinner = (Spinner) view.findViewById(Ids.magazine_category);
        this.privacyLayout = view.findViewById(Ids.magazine_privacy);
        ((FLButton) view.findViewById(Ids.magazine_cancel)).setOnClickListener(new CreateMagazineCancelListener(this));
        this.saveButton.setOnClickListener(new CreateMagazineSaveListener(this));
        this.titleEdit.addTextChangedListener(new MagazineTitleWatcher(this));
        this.descriptionEdit.addTextChangedListener(new EmptyTextWatcher(this));
        // Position 0 is always a placeholder whose id is "no_category_selected"; saveMagazine
        // turns that id into a null category.
        List arrayList = new ArrayList();
        MagazineCategory reference2 = new MagazineCategory();
        arrayList.add(reference2);
        reference2.href = "no_category_selected";
        reference2.title = getActivity().getResources().getString(StringIds.no_category);
        // With no configured magazine categories, the spinner offers only the placeholder.
        if (this.flipboardManager.getConfig().magazineCategories != null) {
            arrayList.addAll(this.flipboardManager.getConfig().magazineCategories);
        }
        this.categoryAdapter = new CategoryAdapter(this, getActivity(), LayoutRes.category_spinner_item, Ids.category_spinner_text, arrayList);
        this.categoryAdapter.setDropDownViewResource(LayoutRes.category_spinner_dropdown_item);
        this.categorySpinner.setAdapter(this.categoryAdapter);
        this.categorySpinner.setOnItemSelectedListener(this);
        if (this.editing) {
            this.saveButton.setText(getActivity().getResources().getString(StringIds.save_changes));
            this.titleEdit.setText(this.editingMagazine.title);
            this.descriptionEdit.setText(this.editingMagazine.description);
            if (this.editingMagazine.canChangePrivacy) {
                // A null visibility is treated as public, so the box starts checked.
                this.publicCheckBox.setChecked(this.editingMagazine.visibility == null || this.editingMagazine.visibility.equals("public"));
            } else {
                // 8 is View.GONE; this hides the privacy row for magazines whose privacy cannot be
                // changed.
                this.privacyLayout.setVisibility(8);
            }
            // Matches the magazine's category id against the configured magazine categories; the adapter is
            // refreshed only when a match is found.
            this.selectedCategory = findCategory(this.editingMagazine.magazineCategory);
            if (this.selectedCategory != null) {
                this.categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.listener = null;
    }

    public final void setListener(MagazineSaveListener magazineSaveListener) {
        this.listener = magazineSaveListener;
    }

    /**
     * Linear search by id through the configured magazine categories. It returns null when there are no
     * sections, when nothing matches, or when str is null, because equals(null) is false.
     */
    private MagazineCategory findCategory(String str) {
        if (this.flipboardManager.getConfig().magazineCategories == null) {
            return null;
        }
        Iterator<MagazineCategory> it = this.flipboardManager.getConfig().magazineCategories.iterator();
        while (it.hasNext()) {
            MagazineCategory reference2 = it.next();
            if (reference2.href.equals(str)) {
                return reference2;
            }
        }
        return null;
    }

    public final boolean isViewReady() {
        if (getView() == null) {
        }
        return false;
    }

    /**
     * Both paths read the same fields. Create sends them as separate values, while edit writes
     * them into editingMagazine in place before passing that object to updateMagazineAndNotify.
     */
    public final void saveMagazine() {
        String category = null;
        if (this.editing) {
            EditMagazineCallback editMagazineCallback = new EditMagazineCallback(this);
            MagazineItem magazineItem = this.editingMagazine;
            magazineItem.title = String.valueOf(this.titleEdit.getText());
            magazineItem.description = String.valueOf(this.descriptionEdit.getText());
            magazineItem.visibility = this.publicCheckBox.isChecked() ? "public" : "private";
            // Either no selection or the placeholder leaves category null.
            if (!(this.selectedCategory == null || this.selectedCategory.href.equals("no_category_selected"))) {
                category = this.selectedCategory.href;
            }
            magazineItem.magazineCategory = category;
            this.flipboardManager.getCurrentUser().updateMagazineAndNotify(magazineItem, editMagazineCallback);
            PositionedDialogFragment dialog = new PositionedDialogFragment();
            dialog.setMessage(StringIds.editing_magazine);
            // The dialog listener holds the same callback that was handed to the update request.
            dialog.setListener(new CreateMagazineNegativeCallback(this, editMagazineCallback));
            dialog.show(getFragmentManager(), "editing_magazine");
            return;
        }
        String title = String.valueOf(this.titleEdit.getText());
        CreateMagazineCallback createMagazineCallback = new CreateMagazineCallback(this);
        String privacy = this.publicCheckBox.isChecked() ? "public" : "private";
        if (!(this.selectedCategory == null || this.selectedCategory.href.equals("no_category_selected"))) {
            category = this.selectedCategory.href;
        }
        this.flipboardManager.createMagazine(this.flipboardManager.getCurrentUser(), title, String.valueOf(this.descriptionEdit.getText()), privacy, category, createMagazineCallback);
        PositionedDialogFragment dialog = new PositionedDialogFragment();
        dialog.setMessage(StringIds.creating_magazine);
        // The cancel callback gets the create callback, so dismissing the dialog is tied to that
        // request.
        dialog.setListener(new CreateMagazineCancelCallback(this, createMagazineCallback));
        dialog.show(getFragmentManager(), "creating_magazine");
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        if (this.spinnerPrimed) {
            // The position maps straight to the adapter list. For example, picking position 0
            // stores the placeholder, which saveMagazine sends as a null category.
            this.selectedCategory = this.categoryAdapter.getItem(i);
            this.categoryAdapter.notifyDataSetChanged();
            return;
        }
        this.spinnerPrimed = true;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }

    /*
     * A Spinner that, when clicked, opens an AlertDialog titled select_category instead of its usual
     * popup, with the current selection already checked. The spinner acts as the dialog's click
     * listener, so tapping row i calls setSelection(i), which fires the normal item-selected callback,
     * and then dismisses the dialog.
     */
    public static class FLSpinner extends Spinner {

        public FLSpinner(Context context) {
            super(context);
        }

        public FLSpinner(Context context, AttributeSet attributeSet) {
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
}
