/*
 * Phone version of the content drawer: a flipper of drawer views under an action bar, with a
 * search bar that slides in to replace it. onCreate wires the views and listeners and then applies
 * the intent's open-in flags; onNewIntent applies them again for later intents. For the drawer
 * view on top, the bundle keeps the title, subtitle, mode flags, source id and page key, while its
 * items are stored in FlipboardManager.instance.pendingSections. onRestoreInstanceState rebuilds a
 * view from both. Back presses unwind search, then edit mode, then drawer depth before the
 * activity finishes.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.ContentDrawerView;
import flipboard.gui.EditableListView;
import flipboard.gui.FLButton;
import flipboard.gui.FLEditText;
import flipboard.gui.FLSearchView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.model.ConfigFolder;
import flipboard.model.FeedItem;
import flipboard.model.ConfigSection;
import flipboard.model.ServiceList;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.ItemUtils;
import flipboard.service.ContentDrawerEvent;
import flipboard.util.Observer;

import java.util.ArrayList;
import java.util.List;

public class ContentDrawerPhoneActivity extends ContentDrawerActivity {

	/**
	 * Saved-state keys for the drawer view on top of the flipper. keyTitle also marks that such a
	 * view was saved at all.
	 */
	private final String keyTitle = "state_title";
	private final String keyDescription = "state_description";
	private final String keyEdit = "state_edit";
	private final String keyLogout = "state_logout";
	private final String keyService = "state_service";
	private final String keyHasContent = "state_has_content";
	private final String keyNoContentText = "state_no_content_text";
	private final String keyPageKey = "state_pagekey";

    View searchBarContainer;
    protected FLSearchView searchView;
	protected View searchBar;
	protected FLEditText searchEditText;

	View actionBarContainer;

    /**
     * Kept so onDestroy can remove the same listener instance that onCreate registered.
     */
    private Observer<ItemUtils, ContentDrawerEvent, Object> contentDrawerListener;
    private ContentDrawerView contentDrawer;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so its views already exist while the
        // superclass initialises.
        setContentView(LayoutRes.content_drawer_phone);

		super.onCreate(savedInstanceState);

		// A finishing activity stops here, before any view lookups or listener registration, which
		// leaves contentDrawerListener null for onDestroy.
		if (isFinishing()) return;

		contentDrawer = (ContentDrawerView) findViewById(Ids.content_drawer);
		actionBarContainer = findViewById(Ids.action_bar_container);
        FLActionBar actionBar = (FLActionBar) actionBarContainer.findViewById(Ids.action_bar);
		actionBar.setBackButton(true, false);

        searchBarContainer = findViewById(Ids.search_bar_container);

        searchView = (FLSearchView) findViewById(Ids.search_view);
        Intent intent = getIntent();
        if (intent != null) {
	        String lastSectionId = intent.getStringExtra("extra_origin_section_id");
	        // An origin section id passed by the launcher is preset as the search view's last
	        // query.
	        if (lastSectionId != null) {
	        	searchView.setLastQuery(lastSectionId);
	        }
        }
        searchView.setOverlay(new PhoneRefreshListener(this));
        
        searchBar = findViewById(Ids.search_bar);
        searchEditText = (FLEditText) findViewById(Ids.search_edit_text);
		searchEditText.clearFocus();
		searchEditText.setOnClickListener(new PhoneButtonClickListener(this));
		
        service.getDialogHelper().addListenerAndNotify(contentDrawerListener = new PhoneEventListener(this));

        restoreSavedState(savedInstanceState);
        handleIntent(getIntent());
	}

	@Override
	protected void onResume() {
		super.onResume();
        searchView.setStartTime(System.currentTimeMillis());
	}

	final void showContent(List<FeedItem> result) {
		// Only the item list and click listener change here; the "flipboard" account is looked up
		// just for the log line.
		Account mainLoginInfo = service.getCurrentUser().findAccountByName("flipboard");
		log.debug("mainLoginInfo %s: ", mainLoginInfo);

		contentDrawer.adapter.setItems(result);
		contentDrawer.listView.setOnItemClickListener(this);
	}

    // onNewIntent is only called if actually starting from existing Activity.
    // If starting afresh, only onCreate is called. This code is in onCreate() as well, so if changing, alter that.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * The flags are checked in order (favorites, notifications, account). Only the first true one
     * applies, and each one empties the flipper first. Favorites reopens at favorites_position,
     * default 1; account reopens at position 0.
     */
    private void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            if (extras.getBoolean("open_in_favorites", false)) {
                // back out of all drawer views Reset drawer
                drawerFlipper.removeAllViews();
                restoreDrawerPosition(extras.getInt("favorites_position", 1));
            } else if (extras.getBoolean("open_in_notifications", false)) {
                // back out of all drawer views Reset drawer
                drawerFlipper.removeAllViews();
                createDrawerView(FlipboardManager.instance.getDialogHelper().getNotificationsGuide(), false);
            } else if (extras.getBoolean("open_in_account", false)) {
                // back out of all drawer views Reset drawer
                drawerFlipper.removeAllViews();
                restoreDrawerPosition(0);
            }
        }
    }

	@Override
	protected final void onResumeHook() {
		super.onResumeHook();
		// Only a ContentDrawerView on top of the flipper is refreshed when the activity resumes.
		View v = drawerFlipper.getCurrentView();
		if ( v instanceof ContentDrawerView ) {
			((ContentDrawerView) v).refresh();
		}
	}

	public void compose(View v) {
		Intent intent = new Intent(this, ComposeActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// Nothing is saved when the first flipper view is showing or the top view is not a
		// ContentDrawerView. onRestoreInstanceState then finds no keyTitle and only the superclass
		// restore runs. The no-content text is saved only when hasContent is false, and the page
		// key only when it is non-null.
		if (!drawerFlipper.isFirstViewShowing()) {
			if (drawerFlipper.getCurrentView() instanceof ContentDrawerView) {
				ContentDrawerView contentDrawer = ((ContentDrawerView) drawerFlipper.getCurrentView());
				savedInstanceState.putString(keyTitle, contentDrawer.title);
				savedInstanceState.putString(keyDescription, contentDrawer.subtitle);
				savedInstanceState.putBoolean(keyEdit, contentDrawer.editMode);
				savedInstanceState.putBoolean(keyLogout, contentDrawer.actionReady);
				savedInstanceState.putBoolean(keyHasContent, contentDrawer.hasContent);
				if (!contentDrawer.hasContent) {
					savedInstanceState.putString(keyNoContentText, ((FLStaticTextView) contentDrawer.findViewById(Ids.no_content_text)).getText().toString());
				}
				savedInstanceState.putString(keyService, contentDrawer.sourceId);
				if (contentDrawer.nextPage != null) savedInstanceState.putString(keyPageKey, contentDrawer.nextPage);
		        // The items are kept in the shared pendingSections field rather than the bundle;
		        // the final branch of onRestoreInstanceState reads them back.
		        FlipboardManager.instance.pendingSections = contentDrawer.adapter.getItems();
			}
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The saved title picks the branch. The categories title with an accounts guide present
		// takes items from the guide. The profile title sets up the grid and header, shows
		// drawerView with no next page and returns early, leaving the freshly inflated view
		// hidden. Any other title takes pendingSections.
		if (savedInstanceState.containsKey(keyTitle)) {
			ContentDrawerView contentDrawer = (ContentDrawerView) View.inflate(this, LayoutRes.content_drawer_view, null);
			
			FLActionBar actionBar = (FLActionBar) contentDrawer.findViewById(Ids.action_bar);
			actionBar.setBackButton(true, false);

			contentDrawer.setTitles(savedInstanceState.getString(keyTitle), savedInstanceState.getString(keyDescription));
			contentDrawer.listView.setOnItemClickListener(this);
				if(getResources().getString(StringIds.categories_title).equals(savedInstanceState.getString(keyTitle)) && 
					FlipboardManager.instance.getDialogHelper().getAccountsGuide() != null) {
					contentDrawer.setContent(FlipboardManager.instance.getDialogHelper().getAccountsGuide().getChildren());
				}else if(savedInstanceState.getString(keyTitle) != null && savedInstanceState.getString(keyTitle).equalsIgnoreCase(getResources().getString(StringIds.profile_title))){
				setUpContentGrid();
				bindProfileHeader();
				contentDrawer.setVisibility(View.GONE);
				
				
				drawerView.setTitles(savedInstanceState.getString(keyTitle), savedInstanceState.getString(keyDescription));
				drawerView.setSourceId(savedInstanceState.getString(keyService));
				drawerView.setNextPage(null);
				showDrawerView(drawerView, false, true);
				super.onRestoreInstanceState(savedInstanceState);
				return;
			}else {
				contentDrawer.setContent(FlipboardManager.instance.pendingSections);
			}
		
			contentDrawer.setSourceId(savedInstanceState.getString(keyService));
			
			contentDrawer.setNextPage(savedInstanceState.getString(keyPageKey));
			// Edit mode takes precedence: the action button is set up only when the saved edit
			// flag is absent or false.
			if (savedInstanceState.containsKey(keyEdit) && savedInstanceState.getBoolean(keyEdit)) contentDrawer.enableEditing();
			else if (savedInstanceState.containsKey(keyLogout) && savedInstanceState.getBoolean(keyLogout)) contentDrawer.setupActionButton();
			contentDrawer.setHasContent(savedInstanceState.getBoolean(keyHasContent));
			if (!contentDrawer.hasContent) {
				((FLStaticTextView) contentDrawer.findViewById(Ids.no_content_text)).setText(savedInstanceState.getString(keyNoContentText));
			contentDrawer.findViewById(Ids.no_content_container).setVisibility(View.VISIBLE);
			contentDrawer.findViewById(Ids.content_list).setVisibility(View.GONE);
			}
			// The restored view replaces all flipper children. The animations are cleared so
			// showNext switches to it without animating.
			drawerFlipper.removeAllViews();
			drawerFlipper.addView(contentDrawer);
			drawerFlipper.setInAnimation(null);
			drawerFlipper.setOutAnimation(null);
			drawerFlipper.showNext();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles only request 12345 with result code 1. It takes the first folder (kind 3) whose
		// folderId is "featured" and puts its children and titles into the flipper's second child,
		// at index 1, then stops.
		if (requestCode == 12345 && resultCode == 1) {
			ContentDrawerView contentView = (ContentDrawerView) drawerFlipper.getChildAt(1);
			for (FeedItem group : FlipboardManager.instance.getDialogHelper().getItems()) {
				// kind 3 marks a folder
				if (group.getKind() == 3) {
					ConfigFolder folder = (ConfigFolder) group;
					if (folder.folderId != null && folder.folderId.equals("featured")) {
					    contentView.adapter.setItems(group.getChildren());
						contentView.setTitles(group.getLabel(), group.getAuthor());
						return;
					}
				}
			}
		}
	}

	@Override
	public final void prepareSectionLaunch() {
		finish();
	}

	public void onEditClicked(View view) {
		FLButton button = (FLButton) view;
		ContentDrawerView contentDrawer = (ContentDrawerView) drawerFlipper.getCurrentView();
		EditableListView listView = contentDrawer.listView;
		if (listView.isEditMode()) {
			listView.setEditMode(false);
			button.setText(StringIds.edit_button);
		}
		else {
			listView.setEditMode(true);
			button.setText(StringIds.done_button);
		}
	}

	@Override
	public void onRemoveButtonClicked(View view) {
		super.onRemoveButtonClicked(view);
		// Only top-level sections (depth 0) with no magazineId are also removed from the list that
		// is showing.
		if (view != null && view.getTag() != null && ((ConfigSection) view.getTag()).getDepth() == 0
				&& ((ConfigSection) view.getTag()).magazineId == null) {
			FeedItem info = (FeedItem) view.getTag();
			ContentDrawerView contentDrawer = (ContentDrawerView) drawerFlipper.getCurrentView();
			contentDrawer.adapter.removeItem(info);
		}

	}

	/*
	 * Navigation when only using the ContentDrawer (i.e., on phones)
	 */
    public final void flushNavigationTracking() {
		// Runs only while the action bar is visible. The list is hidden at once, and the action
		// bar and search bar container slide up by the action bar's height over 300 ms. Meanwhile
		// the search bar slides down from that offset into place, and the listener is attached to
		// the action bar's animation.
		if ( actionBarContainer.getVisibility() == View.VISIBLE) {
			contentDrawer.listView.setVisibility(View.GONE);
			AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();

			Animation upAnimation = new TranslateAnimation(0,0, 0, -actionBarContainer.getHeight());
			upAnimation.setDuration(300);
			upAnimation.setInterpolator(interpolator);
			upAnimation.setFillBefore(true);
			actionBarContainer.startAnimation(upAnimation);

			Animation searchBarUpAnimation = new TranslateAnimation(0,0, 0, -actionBarContainer.getHeight());
			searchBarUpAnimation.setDuration(300);
			searchBarUpAnimation.setInterpolator(interpolator);
			searchBarContainer.startAnimation(searchBarUpAnimation);

			searchEditText.clearFocus();

			upAnimation.setAnimationListener(new SearchBarAnimationListener(this));
			Animation downAnimation = new TranslateAnimation(0,0, actionBarContainer.getHeight(), 0);
			downAnimation.setDuration(300);
			downAnimation.setInterpolator(interpolator);
			downAnimation.setFillBefore(true);
			searchBar.startAnimation(downAnimation);
		}
	}

	public final void showSearchBar() {
		// The reverse of flushNavigationTracking, done only when the action bar is GONE: action
		// bar, search container and list slide down and are made visible, and the search bar is
		// hidden. contentDrawer.reset runs in both cases.
		if ( actionBarContainer.getVisibility() == View.GONE ) {
			AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
			
			Animation actionBarDownAnimation = new TranslateAnimation(0,0, -actionBarContainer.getHeight(), 0);
			actionBarDownAnimation.setDuration(300);
			actionBarDownAnimation.setInterpolator(interpolator);
			actionBarContainer.startAnimation(actionBarDownAnimation);
			actionBarContainer.setVisibility(View.VISIBLE);
			
			Animation searchBarDownAnimation = new TranslateAnimation(0,0, -actionBarContainer.getHeight(), 0);
			searchBarDownAnimation.setDuration(300);
			searchBarDownAnimation.setInterpolator(interpolator);
			searchBarContainer.startAnimation(searchBarDownAnimation);
			searchBarContainer.setVisibility(View.VISIBLE);
			
			searchEditText.clearFocus();
			
			Animation listDownAnimation = new TranslateAnimation(0,0, -actionBarContainer.getHeight(), 0);
			listDownAnimation.setDuration(300);
			listDownAnimation.setInterpolator(interpolator);
			contentDrawer.listView.startAnimation(listDownAnimation);
			contentDrawer.listView.setVisibility(View.VISIBLE);

			searchBar.setVisibility(View.GONE);
		}
		contentDrawer.reset();
	}

	@Override
	protected final String getSectionName() {
	    return ((ContentDrawerView) drawerFlipper.getCurrentView()).title;
	}

	@Override
	protected final boolean isAccountsMode() {
		return false;
	}


	@Override
	public final void removeSectionView(String sectionIdentifier) {
		super.removeSectionView(sectionIdentifier);

	    ContentDrawerView cdv = (ContentDrawerView) drawerFlipper.getCurrentView();
	    // The top drawer view is refilled with the accounts guide children, or an empty list when
	    // there is no guide. The scroll reset is posted to the list view so it runs after the
	    // current work on the UI thread.
	    ServiceList userCategories = FlipboardManager.instance.getDialogHelper().getAccountsGuide();
	    List<FeedItem> categoryList;
	    if(userCategories != null) {
	    	categoryList = userCategories.getChildren();
	    }else {
	    	categoryList = new ArrayList<FeedItem>();
	    }

		if (cdv != null) {
			if (cdv.adapter != null) {
				cdv.adapter.setItems(categoryList);
				cdv.listView.post(new ContentDrawerScrollResetRunnable(this, cdv));
			}
		}
	}

	@Override
	public void onBackPressed() {
		boolean handled = false;
		
		// With the search bar open, the search view handles back first; if it does not, the search
		// bar is swapped back for the action bar. Otherwise edit mode is left through the edit
		// button, or, with no edit button, the current view and those after it are removed. Next,
		// one drawer level is popped unless the first view shows. Only when nothing handled it
		// does the activity finish.
		if ( searchBar.getVisibility() == View.VISIBLE ) {
			handled = searchView.handleBackPressed();
			if (!handled) {
				showSearchBar();
				handled = true;
			}
		} else {
			View v = drawerFlipper.getChildAt(drawerFlipper.getDisplayedChild());
			if (v instanceof ContentDrawerView && ((ContentDrawerView) v).listView != null) {
				if (((ContentDrawerView) v).listView.isEditMode()) {
					if (((ContentDrawerView) v).editButton != null) {
						onEditClicked(((ContentDrawerView) v).editButton);
						handled = true;
					} else {
						drawerFlipper.removeCurrentAndAfter();
						handled = true;
					}
				}
			}

			if (!handled) {
				if (!drawerFlipper.isFirstViewShowing() && drawerFlipper.getChildCount() > 0) {
					drawerFlipper.removeCurrentAndAfter();
					handled = true;
				}
			}
		}

		if (!handled) {
			finish();
		}
	}

	// Unregister the observer so it does not keep this activity alive.
	@Override
	protected void onDestroy() {
        // The dialog helper is checked too because it is the object the listener was registered
        // with.
        if (contentDrawerListener != null && service.getDialogHelper() != null) {
            service.getDialogHelper().removeListener(contentDrawerListener);
        }
		super.onDestroy();
	}
}
