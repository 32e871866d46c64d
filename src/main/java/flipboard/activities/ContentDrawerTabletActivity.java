/*
 * Runs the tablet content drawer, which has a category list, an editable content list and a view
 * flipper for pages opened deeper in the drawer. Category taps go straight to
 * ContentDrawerTabletAdapter, which tracks selectedPosition and anchorPosition. Edit mode,
 * category selection and the flipper's depth decide what the edit button, the back key and the
 * saved state do. onCreate wires the views and then restores saved state before it applies intent
 * extras, so a selection requested by an intent replaces a restored one. Back, outside taps and
 * section launches all finish the activity with the drawer close animation.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import flipboard.app.AnimRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.ContentDrawerAdapter;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.EditableListView;
import flipboard.gui.FLBusyView;
import flipboard.gui.FLButton;
import flipboard.gui.FLTextView;
import flipboard.gui.FLViewFlipper;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.service.FlipboardManager;
import flipboard.service.ItemUtils;
import flipboard.service.ContentDrawerEvent;
import flipboard.util.Observer;

import java.util.List;

public class ContentDrawerTabletActivity extends ContentDrawerActivity {
    ContentDrawerTabletAdapter categoryAdapter;
    ContentDrawerAdapter<FeedItem> contentAdapter;
    ListView categoryList;
    EditableListView editableListView;
    FLBusyView busyView;
    FLTextView emptyText;

    /**
     * Removed from the current user in onDestroy, but only when it is non-null and a user exists.
     */
    Observer<ItemUtils, ContentDrawerEvent, Object> socialListener;

    /**
     * Delegates to ContentDrawerView.buildDrawerItems, which fills contentAdapter from the given section
     * and items using this activity's resources.
     */
    void populateContent(Section source, List items) {
        ContentDrawerView.buildDrawerItems(getResources(), source, contentAdapter, items);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, and every findViewById below depends on
        // it.
        setContentView(LayoutRes.content_drawer_tablet);

        super.onCreate(savedInstanceState);

        editableListView = (EditableListView) findViewById(Ids.content_list);
        contentAdapter = new ContentDrawerAdapter<FeedItem>(this);
        editableListView.setAdapter(contentAdapter);
        editableListView.setOnItemClickListener(this);

        View emptyView = findViewById(Ids.empty_container);
        // ListView shows this container in place of the list while the adapter is empty, and the
        // busy view and empty text inside it appear and disappear with it.
        editableListView.setEmptyView(emptyView);
        busyView = (FLBusyView) emptyView.findViewById(Ids.empty_busy_view);
        this.emptyText = (FLTextView) emptyView.findViewById(Ids.empty_text);

        categoryList = (ListView) findViewById(Ids.category_list);
        categoryAdapter = new ContentDrawerTabletAdapter(this);
        categoryList.setAdapter(categoryAdapter);
        // The adapter is also the click listener, so category taps go straight to its own
        // selection logic.
        categoryList.setOnItemClickListener(categoryAdapter);

        drawerFlipper = (FLViewFlipper) findViewById(Ids.drawer_flipper);

        editableListView.setDragListener(new ContentDrawerTabletDragListener(this));

        // A container page is pushed only when the "social_card" lookup returns non-null.
        // Animations are cleared first so showNext jumps to it without a visible transition.
        if (getSupportFragmentManager().findFragmentByTag("social_card") != null) {
            ViewGroup root = (ViewGroup) View.inflate(this, LayoutRes.social_card_container, null);
            drawerFlipper.setInAnimation(null);
            drawerFlipper.setOutAnimation(null);
            drawerFlipper.addView(root);
            drawerFlipper.showNext();
        }

        // Extras are handled after restore, so a selection they request replaces the restored one.
        restoreSavedState(savedInstanceState);

        handleIntentExtras(getIntent());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save category selection
        outState.putInt("state_selected_category", categoryAdapter.selectedPosition);

        outState.putInt("state_selected_category_regular", categoryAdapter.anchorPosition);

        outState.putBoolean("state_editing", editableListView.isEditMode());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The anchor and edit mode are set before selectItem runs with the saved selection. A
        // missing key reads as 0 or false.
        categoryAdapter.anchorPosition = savedInstanceState.getInt("state_selected_category_regular");
        editableListView.setEditMode(savedInstanceState.getBoolean("state_editing"));
        categoryAdapter.selectItem(savedInstanceState.getInt("state_selected_category"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The drawer reloads only for request code 12345 returned with result code 1.
        if (requestCode == 12345 && resultCode == 1) {
            categoryAdapter.selectItem(categoryAdapter.selectedPosition);
        }
    }

    @Override
    protected final void onBackPressedComplete() {
        overridePendingTransition(AnimRes.drawer_close_enter, AnimRes.drawer_close_exit);
    }

    public void onClickOutside(View v) {
        prepareSectionLaunch();
    }

    public void onEditClicked(View v) {
        FLButton bottomEdit = (FLButton) v;
        toggleEditing(editableListView, bottomEdit);
        // Each list is toggled on its own, and the button ends with the label from the last
        // visible list. A flipper page that is not a ContentDrawerView is skipped.
        View currentView = drawerFlipper.getCurrentView();
        if (currentView instanceof ContentDrawerView) {
            toggleEditing(((ContentDrawerView) currentView).listView, bottomEdit);
        }
    }

    private static void toggleEditing(EditableListView listView, FLButton bottomEdit) {
        // Hidden lists are skipped. A list that is editing shows "done" on the button, and one
        // that is not shows "edit".
        if (listView.getVisibility() == View.VISIBLE) {
            if (listView.isEditMode()) {
                listView.setEditMode(false);
                bottomEdit.setText(StringIds.edit_button);
            } else {
                listView.setEditMode(true);
                bottomEdit.setText(StringIds.done_button);
            }
        }
    }

    @Override
    public void onRemoveButtonClicked(View view) {
        super.onRemoveButtonClicked(view);
        // The remove button's tag must hold the FeedItem it stands for.
        FeedItem item = (FeedItem) view.getTag();
        contentAdapter.removeItem(item);
    }

    @Override
    public final void prepareSectionLaunch() {
        finish();
        overridePendingTransition(AnimRes.drawer_close_enter, AnimRes.drawer_close_exit);
    }

    @Override
    protected final String getSectionName() {
        return categoryAdapter.getItemTitle(categoryAdapter.selectedPosition);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntentExtras(intent);
    }

    private void handleIntentExtras(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // Checked in order: account first, then favorites, then notifications. For example,
            // open_in_favorites with favorites_position 4 calls setSelectedPosition(1, 4), and
            // without that key selectItem(1) runs.
            if (bundle.getBoolean("open_in_account", false)) {
                // select account
                categoryAdapter.selectItem(1);
            } else if (bundle.getBoolean("open_in_favorites")) {
                if (bundle.containsKey("favorites_position")) {
                    int position = bundle.getInt("favorites_position", 1);
                    categoryAdapter.setSelectedPosition(1, position);
                } else {
                    categoryAdapter.selectItem(1);
                }
            } else if (bundle.getBoolean("open_in_notifications")) {
                categoryAdapter.selectItem(3);
            }
        }
    }

    @Override
    protected final boolean isAccountsMode() {
        return categoryAdapter.selectedPosition == 2;
    }

    @Override
    public final void removeSectionView(String sectionId) {
        super.removeSectionView(sectionId);
        // Reloads the content list from the user's current section list after the base removal.
        // The scroll to the top is posted so it runs after the list has taken the new items.
        contentAdapter.setItems(FlipboardManager.instance.getDialogHelper().buildContentGuide());
        editableListView.post(new TabletScrollToTopRunnable(this));
    }

    @Override
    public void onBackPressed() {
        // Handle back for tablet
        boolean handled = false;
        // On the first page, back only leaves edit mode. On a deeper page, any "social_card"
        // fragment is handled and the current page and every page after it are removed. Otherwise
        // the drawer closes.
        if (drawerFlipper.isFirstViewShowing()) {
            if (editableListView.isEditMode()) {
                editableListView.setEditMode(false);
                handled = true;
            }
        } else {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("social_card");
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
            drawerFlipper.removeCurrentAndAfter();
            handled = true;
        }

        if (!handled) {
            prepareSectionLaunch();
        }
    }

    @Override
    protected void onDestroy() {
        if (socialListener != null && FlipboardManager.instance.getDialogHelper() != null) {
            FlipboardManager.instance.getDialogHelper().removeListener(socialListener);
        }
        // Null guards let this run even when onCreate never got as far as creating these.
        if (categoryAdapter != null) {
            categoryAdapter.unregisterMuteListener();
        }
        super.onDestroy();
    }

}
