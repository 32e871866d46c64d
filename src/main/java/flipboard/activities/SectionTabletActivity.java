/*
 * Hosts a single SectionFragment in a tablet layout and forwards nearly every click, key, menu,
 * context-menu and item-change callback to it, so the fragment does the section work and the
 * activity only routes events and supplies the inherited section field to sharing and compose
 * actions. Reading position survives between activity instances through
 * FlipboardManager.instance.restoredBundle. onDestroy writes the fragment's saved state there only
 * when it is worth restoring. The next onCreate for the same section id reads it back if the save
 * is recent enough and the section has not updated since. sectionFragment is null when onCreate
 * bails out early, which is why many methods check it before use.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.anim.PageSnapshot;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.section.SectionFragment;
import flipboard.model.AppConfig;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

import java.util.List;

/**
 * Wrapper class for the SectionFragment.
 *
 */
public class SectionTabletActivity extends FeedActivity {
    public static int sectionRequestId = 44402;
    /**
     * Set in onCreate, either newly built or found again after recreation; stays null when
     * onCreate returns early.
     */
    private SectionFragment sectionFragment;
    /**
     * Cached from the "volume_button_flip" preference in every onResume, so a change in settings
     * takes effect when the user comes back; dispatchKeyEvent reads it.
     */
    private boolean volumeButtonFlipEnabled;

    /**
     * Keys of the bundle that onDestroy writes and onCreate reads back; both sides must use these
     * same four names.
     */
    private String stateSectionIdKey = "state_section_id";
    private String stateFragmentKey = "state_fragment_state";
    private String stateTimeSavedKey = "state_time_saved";
    private String stateSectionLastChangedKey = "state_section_last_changed";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When already finishing, saved state is dropped by passing null to the superclass and no
        // layout or fragment is created, leaving sectionFragment null.
        if (isFinishing() || finishing) {
            super.onCreate(null);
            return;
        }
        super.onCreate(savedInstanceState);

        if (!FlipboardManager.isChinaBuild) {
            // Turn on hardware acceleration for the window
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(LayoutRes.section_tablet_activity);
        // A null saved state means a fresh start, so a new fragment gets the launching intent's
        // extras as its arguments; otherwise the fragment was recreated with the activity and is
        // only looked up.
        if (savedInstanceState == null) {
            sectionFragment = new SectionFragment();
            sectionFragment.setArguments(getIntent().getExtras());
            // restoredBundle is either null or the four-key bundle written by onDestroy, so the
            // section id string is present whenever the bundle is; it is reused only if it matches
            // the "sid" extra.
            Bundle tempBundle = FlipboardManager.instance.restoredBundle;
            if (tempBundle != null && tempBundle.getString(stateSectionIdKey).equals(getIntent().getExtras().getString("sid"))) {
                AppConfig config = FlipboardManager.instance.getConfig();
                long savedTime = tempBundle.getLong(stateTimeSavedKey);
                long elapsedTime = System.currentTimeMillis() - savedTime;
                // surveyTimeoutSec is in seconds and is scaled to milliseconds: with 600 the limit
                // is 600000 ms, so a state saved 300000 ms ago passes and one saved 700000 ms ago
                // is ignored.
                long timeout = config.surveyTimeoutSec * 1000L;
                boolean isValidTime = elapsedTime <= timeout;

                long savedSectionLastUpdatedTime = tempBundle.getLong(stateSectionLastChangedKey);
                // The inherited section must exist and report exactly the update time recorded at
                // save; any update since then makes the fragment start fresh instead of restoring
                // old page positions.
                boolean isUnchanged = isValidTime && section != null
                        && section.getLastUpdateTime() == savedSectionLastUpdatedTime;

                if (isUnchanged) {
                    Bundle fragmentState = tempBundle.getBundle(stateFragmentKey);
                    // Runs before the fragment is handed over below, so the saved state reaches it
                    // while it is still unattached.
                    sectionFragment.setSavedInstanceState(fragmentState);
                }
            }
            // The "section" string passed here is the same one used on the recreation path below,
            // so the two must stay equal.
            getSupportFragmentManager().beginTransaction().add(Ids.section_fragment_container, sectionFragment, "section").commit();
        } else {
            sectionFragment = (SectionFragment) getSupportFragmentManager().findFragmentByTag("section");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        volumeButtonFlipEnabled = prefs.getBoolean("volume_button_flip", false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Bundle extras = getIntent().getExtras();
        // The delayed task is posted only when the launching intent asks for it; the 300 ms delay
        // means it runs after onStart has returned rather than inside it.
        if (extras.getBoolean("should_finish_other_section_activites")) {
            FlipboardManager.instance.postDelayed(300, new SectionTabletRunnable(this));
        }
    }

    @Override
    public void finish() {
        if (sectionFragment != null) {
            // The fragment is told the section is closing before the superclass finishes the
            // activity.
            sectionFragment.onSectionClosed();
        }
        super.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A key is consumed only when the preference is on and the fragment reports it handled the
        // event; otherwise it goes to normal dispatch, so volume keys keep changing the volume.
        if (volumeButtonFlipEnabled && sectionFragment.handleVolumeKey(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    // BEGIN SHIM METHODS TO PASS EVENTS INTO THE FRAGMENT

    public void onSubsectionClicked(View v) {
        sectionFragment.onSubsectionClicked(v);
    }

    // The pagebox's more button opens the subsection without a source view
    public void onPageboxMoreClicked(View v) {
        sectionFragment.onSubsectionClicked(null);
    }

    public void onBackToTopClicked(View v) {
        if (sectionFragment != null) {
            // A null view is ignored rather than passed on to the fragment.
            if (v != null) {
                sectionFragment.onBackToTopClicked(v);
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        // The fragment handles the item first, then the superclass sees it too; the method returns
        // false whatever either did.
        sectionFragment.handleMenuItem(item);
        if (item.getItemId() == Ids.audio) {
            onAudioControlClicked(null);
        }
        super.onMenuItemSelected(featureId, item);
        return false;
    }

    public void onItemClick(View v) {
        // Clicks are ignored while the manager reports an active display state, and null views are
        // never forwarded.
        if (!FlipboardManager.instance.isDisplayStateActive() && v != null) {
            sectionFragment.onItemClick(v);
        }
    }

    public void onPageboxClick(View v) {
        if (!FlipboardManager.instance.isDisplayStateActive() && v != null) {
            sectionFragment.onPageboxClick(v);
        }
    }

    public void onFlipItClicked(View view) {
        FeedItem2 item = null;
        // The item comes from the view's tag, or else from its parent's tag; if neither applies,
        // null is passed on to shareItem.
        if (view.getTag() != null) {
            item = (FeedItem2) view.getTag();
        } else if (view.getParent() != null) {
            item = (FeedItem2) (((View) view.getParent()).getTag());
        }
        SocialHelper.shareItem(this, section, item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        sectionFragment.onCreateContextMenu(menu, v, menuInfo);
    }

    // END SHIM METHODS

    public void onComposeClicked(View v) {
        Intent intent = new Intent(this, ComposeActivity.class);
        if (section != null) {
            // The section key is added only when a section is known, so ComposeActivity may also
            // start without one.
            intent.putExtra("extra_section_id", section.getSectionKey());
        }
        startActivity(intent);
    }

    public void onAudioControlClicked(View v) {
        startActivity(new Intent(this, AudioPlayerActivity.class));
    }

    @Override
    public final void removeItem(FeedItem2 item) {
        // The superclass removes the item first; the message is shown only for items with an id,
        // since the fragment keys it by that id.
        super.removeItem(item);
        if (item.id != null) {
            sectionFragment.setPlaceholder(item.id, StringIds.item_removed);
        }
    }

    @Override
    public final void removeFromSection(FeedItem2 item, Section section) {
        super.removeFromSection(item, section);
        if (item.id != null) {
            sectionFragment.setPlaceholder(item.id, StringIds.item_removed_from_section);
        }
    }

    @Override
    public final void onItemUpdated(FeedItem2 item) {
        super.onItemUpdated(item);
        // After the superclass handles the change, all pages are reloaded so it becomes visible.
        sectionFragment.reloadPages();
    }

    @Override
    public final void onMagazineEdited() {
        super.onMagazineEdited();
        // The fragment first shows its backup page and then refreshes its page views.
        sectionFragment.showBackupPage();
        sectionFragment.refreshPageViews();
    }

    public void onShareItem(View v) {
        FeedItem2 item = (FeedItem2) v.getTag();
        if (item != null) {
            SocialHelper.showItemMenu(this, section, item);
        }
    }

    public void onSectionButton(View v) {
        // The bundle tells openItem the source and the key of the current section, so section must
        // be set when this handler runs.
        FeedItem2 item = (FeedItem2) v.getTag();
        Bundle bundle = new Bundle();
        bundle.putString("source", "item-album");
        bundle.putString("originSectionIdentifier", section.getSectionKey());
        SocialHelper.openItem(item, this, bundle);
    }

    public final void refreshSectionAndItems() {
        if (sectionFragment != null) {
            // Re-registers the fragment's audio listener and refreshes its scrubber; does nothing
            // when there is no fragment.
            sectionFragment.registerAudioListener();
            sectionFragment.refreshScrubber();
        }
    }

    public void onLeftScrubberLabelClicked(View v) {
        if (sectionFragment != null) {
            sectionFragment.onLeftScrubberLabelClicked(v);
        }
    }

    public void onRightScrubberLabelClicked(View v) {
        if (sectionFragment != null) {
            sectionFragment.onRightScrubberLabelClicked(v);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 20034 goes to the fragment; every other result goes to the superclass,
        // and a 20034 result is dropped when there is no fragment.
        if (requestCode == 20034) {
            if (sectionFragment != null) {
                sectionFragment.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        sectionFragment.onPrepareOptionsMenu(menu);
        return false;
    }

    public void onAttributionClicked(View v) {
        if (sectionFragment != null) {
            sectionFragment.onAttributionClicked(v);
        }
    }

    public void onCommentClicked(View v) {
        // The instanceof check means views tagged with anything other than a FeedItem2 are ignored.
        if (v.getTag() != null && (v.getTag() instanceof FeedItem2)) {
            FeedItem2 item = (FeedItem2) v.getTag();

            // No native comments in China
            // China: don't open Social Card Activity for post's card
            if (!FlipboardManager.isChinaBuild || !"post".equals(item.type)) {
                SocialHelper.openSocialCard(item, section, this);
            }
        }
    }

    public void onShareClicked(View v) {
        if (v.getTag() != null && (v.getTag() instanceof FeedItem2)) {
            FeedItem2 item = (FeedItem2) v.getTag();
            SocialHelper.showShareChooser(item, section, this, null);
        }
    }


    @Override
    public final boolean canHandleMultiTouch() {
        // Shows a dialog titled "Section debug options" with one entry whose choice is handled by
        // DebugLayoutOpener, and always reports true.
        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle("Section debug options");
        dialog.setCharItems(new String[]{"Show possible layouts"});
        dialog.setListener(new DebugLayoutOpener(this));
        dialog.show(getSupportFragmentManager(), "section_debug");
        return true;
    }

    @Override
    public final PageSnapshot getOverlayView() {
        // Whenever a fragment exists its current ad page view is the overlay, even if that view is
        // null; the superclass is asked only when there is no fragment.
        return sectionFragment != null ? sectionFragment.getCurrentAdPageView() : super.getOverlayView();
    }

    @Override
    public final FLActionBar getToolbar() {
        // The fragment's action bar is preferred; the superclass toolbar is used when there is no
        // fragment or it has no bar.
        if (sectionFragment != null) {
            FLActionBar toolbar = sectionFragment.getActionBar();
            if (toolbar != null) {
                return toolbar;
            }
        }
        return super.getToolbar();
    }

    public void showContributors(View view) {
        sectionFragment.showContributors();
    }

    @Override
    public final String getCurrentPageId() {
        // Fixed page id for this screen.
        return "section";
    }

    public final void refreshFromServer() {
        sectionFragment.refreshFromServer();
    }

    @Override
    protected void onDestroy() {
        Bundle bundle = new Bundle();

        // Only keep the fragment state when there is something worth restoring
        if (sectionFragment == null || sectionFragment.isNewItemsInserted() || sectionFragment.getSectionIdentifierObject() == null ||
            sectionFragment.getCurrentPageIndex() <= 0 || sectionFragment.hasNewItemsInserted || sectionFragment.hasAnyUnreadItem()) {
            FlipboardManager.instance.restoredBundle = null;
        } else {
            // The inherited section field is replaced by the fragment's section before its key and
            // update time are recorded; onCreate later compares both.
            section = sectionFragment.getSectionIdentifierObject();
            String sectionId = section.getSectionKey();
            bundle.putString(stateSectionIdKey, sectionId);
            bundle.putLong(stateTimeSavedKey, System.currentTimeMillis());
            bundle.putLong(stateSectionLastChangedKey, section.getLastUpdateTime());
            Bundle backBundle = new Bundle();
            // The fragment writes its own state into a nested bundle stored under
            // stateFragmentKey; onCreate hands this same bundle to setSavedInstanceState.
            sectionFragment.onSaveInstanceState(backBundle);
            bundle.putBundle(stateFragmentKey, backBundle);
            FlipboardManager.instance.restoredBundle = bundle;
        }

        // The state is captured before the superclass onDestroy runs.
        super.onDestroy();
    }

    @Override
    public final List<FeedItem2> getItems() {
        // Returns null, not an empty list, when no fragment exists.
        return sectionFragment != null ? sectionFragment.getCurrentPageItems() : null;
    }

    @Override
    protected final void onPageReady() {
        super.onPageReady();
        if (sectionFragment != null) {
            // Once the page is ready, the fragment is asked to refresh if it has nothing to show.
            sectionFragment.refreshIfEmpty();
        }
    }

}
