/*
 * Hosts the share flow in one fragment container that swaps between a share fragment and a
 * magazine fragment, tagged "share", "create" or "edit". onCreate picks the first fragment from
 * the intent extras or, when the activity is recreated, finds it again by the tag stored in
 * onSaveInstanceState. currentFragment is the shared state that every button handler, the back
 * handling and finish consult. Saving a magazine brings back a share fragment with that magazine
 * as its default. Leaving with unsaved changes first shows a confirmation dialog.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import flipboard.app.AnimRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.gui.hints.Hint;
import flipboard.gui.hints.HintDialog;
import flipboard.io.UsageTracker;
import flipboard.model.DialogStyle;
import flipboard.model.MagazineItem;
import flipboard.model.ResponseDisplayStyle;
import flipboard.model.ServiceConfig;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.model.UsageSource;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.ServiceEvent;
import flipboard.util.Logger;
import flipboard.util.MagazineShareCallback;
import flipboard.util.Observer;

public class ShareActivity extends FlipboardActivity implements MagazineSaveListener {
	public static final Logger log = Logger.getLogger("share");

	/**
	 * The fragment now in the container; it stays null until onCreate sets it, and
	 * showCreateMagazine and onMagazineSaved replace it.
	 */
	FlipboardFragment currentFragment;

	/**
	 * Holds the account observer registered for users without an account on the send path.
	 */
	Observer<FlipboardManager, ServiceEvent, Object> accountListener;

	/**
	 * Set only when a saved magazine was handed to an existing share fragment.
	 */
	boolean magazineCreated;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isFinishing()) {
			return;
		}
		// Send intents from other apps can branch off early. China builds forward the extras to
		// ComposeActivity and finish. Users without an account get a hint lightbox and an account
		// observer, and the method returns before any layout is set.
		if (Intent.ACTION_SEND.equals(getIntent().getAction())) {
			if (FlipboardManager.isChinaBuild) {
				startActivity(new Intent(this, ComposeActivity.class).putExtras(getIntent().getExtras()));
				finish();
				return;
			} else if (FlipboardManager.instance.getCurrentUser().hasNoFlipboardAccount()) {
				HintDialog hintDialog = new HintDialog();
				hintDialog.showLightbox(Hint.firstFlip_noAccount);
				hintDialog.setListener(new ShareCancelCallback(this));
				hintDialog.setCancelable(true);
				hintDialog.setButtonClickListener(new ShareHomeClickListener(this));
				hintDialog.show(getSupportFragmentManager(), "light_box");
				FlipboardManager.instance.addObserver(accountListener = new ShareAccountListener(this));
				return;
			}
		}

		setContentView(LayoutRes.share_activity);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			return;
		}

		boolean showCreateMagazine = extras.getBoolean("create_magazine_object");
		boolean showEditMagazine = extras.containsKey("edit_magazine_object");
		// On a fresh start the fragments are added here. On recreation the fragment manager
		// already restores them, so adding them again would stack duplicates in the container.
		if (savedInstanceState == null) {
			if (FlipboardManager.instance.getConfig().getSamplingGroup() == 2) {
				showCreateMagazine = showCreateMagazine && !FlipboardManager.instance.getCurrentUser().getMagazines().isEmpty();
			} else if (FlipboardManager.instance.getConfig().getSamplingGroup() == 3) {
				FlipboardManager manager = FlipboardManager.instance;
				boolean firstTimeShare = manager.preferences.getBoolean("had.no.magazines", false);
				// This code only ever writes true to "had.no.magazines", so once set, the usage
				// event is sent on every later fresh start as well.
				if (manager.getCurrentUser().getMagazines().isEmpty() || firstTimeShare) {
					manager.preferences.edit().putBoolean("had.no.magazines", true).commit();

					String item_id = extras.getString("flipboard.extra.reference");
					String url = extras.getString("flipboard.extra.reference.link");
					String item_partner_id = extras.getString("flipboard.extra.reference.item.partner.id");
					UsageEvent shareVal = new UsageEvent(UsageAction.show_default_mag_opts, DialogStyle.magazine);
					shareVal.setEnumAttribute(UsageKey.item_id, item_id);
					shareVal.setEnumAttribute(UsageKey.url, url);
					shareVal.setEnumAttribute(UsageKey.item_partner_id, item_partner_id);
					shareVal.setEnumAttribute(UsageKey.display_style, ResponseDisplayStyle.hide);
					shareVal.submitAsync();
				}
			}

			// The create flag wins over the edit key. For example, extras with
			// create_magazine_object true and an edit_magazine_object key produce the "create"
			// fragment. When neither is present, the share fragment is used.
			if (showCreateMagazine) {
				currentFragment = new CreateMagazineFragment();
				currentFragment.setArguments(extras);
				getSupportFragmentManager().beginTransaction().add(Ids.fragment_container, currentFragment, "create").commit();
			} else if (showEditMagazine) {
				currentFragment = new CreateMagazineFragment();
				currentFragment.setArguments(extras);
				getSupportFragmentManager().beginTransaction().add(Ids.fragment_container, currentFragment, "edit").commit();
			} else {
				currentFragment = new ShareFragment();
				currentFragment.setArguments(extras);
				getSupportFragmentManager().beginTransaction().add(Ids.fragment_container, currentFragment, "share").commit();
			}
			currentFragment.setArguments(extras);
		} else {
			// A restore uses the saved tag when present; otherwise it looks up "edit" if the edit
			// key exists, or "share".
			currentFragment = (FlipboardFragment) (savedInstanceState.getString("last_show_fragment_tag") != null
				? getSupportFragmentManager().findFragmentByTag(savedInstanceState.getString("last_show_fragment_tag"))
				: getSupportFragmentManager().findFragmentByTag(showEditMagazine ? "edit" : "share"));
		}
		swipeBackEnabled = false;
		// This runs after both branches so that a restored magazine fragment also has its save
		// listener set again.
		if ("edit".equals(currentFragment.getTag()) || "create".equals(currentFragment.getTag())) {
			((CreateMagazineFragment)currentFragment).setListener(this);
		}
		getSupportFragmentManager().addOnBackStackChangedListener(new ShareActivityFragmentListener(this));

		// Restarted activities do not log the share usage source a second time.
		if (savedInstanceState == null) {
			FlipboardManager.instance.recordUsageSource(UsageSource.share);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts every time the share UI comes to the foreground, not only the first time.
		UsageTracker.instance.incrementCounter("shareUIShown");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (currentFragment != null) {
			// The tag is written before the super call and is read back in onCreate to find the
			// same fragment after recreation.
			outState.putString("last_show_fragment_tag", currentFragment.getTag());
		}
		super.onSaveInstanceState(outState);
	}

	public void addToMagazine(View v) {
		// This handler and the ones below act only while a share fragment is showing; in any other
		// state they do nothing.
		if ((currentFragment != null) && (currentFragment instanceof ShareFragment)) {
			((ShareFragment)currentFragment).addToMagazine();
		}
	}

	public void selectMagazine(View v) {
		if ((currentFragment != null) && (currentFragment instanceof ShareFragment)) {
			((ShareFragment)currentFragment).selectMagazine(v);
		}
	}

	public final void setSelectedMagazine(ServiceConfig section) {
		if ((currentFragment != null) && (currentFragment instanceof ShareFragment)) {
			((ShareFragment)currentFragment).addSection(section);
		}
	}

	public final void unsetSelectedMagazine(ServiceConfig section) {
		if ((currentFragment != null) && (currentFragment instanceof ShareFragment)) {
			((ShareFragment)currentFragment).removeSection(section);
		}
	}

	public void cancel(View v) {
		onBackPressed();
	}

	@Override
	public void onCreateMagazineCanceled(View v) {
		onBackPressed();
	}

	@Override
	public final void onMagazineSaved(MagazineItem item) {
		// A save is ignored unless a magazine fragment is current. A non-null item becomes the
		// default of any "share" fragment still held by the manager.
		if ((currentFragment != null) && (currentFragment instanceof CreateMagazineFragment)) {
			FlipboardFragment shareFragment = (FlipboardFragment) getSupportFragmentManager().findFragmentByTag("share");
			if (item != null && shareFragment != null && shareFragment instanceof ShareFragment) {
				((ShareFragment)shareFragment).setDefaultMagazine(item);
				magazineCreated = true;
			}
			// With no back stack entries, a new share fragment is built from the intent extras,
			// given the saved magazine, and swapped into the container under the "share" tag.
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
			} else {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				currentFragment = new ShareFragment();
				currentFragment.setArguments(getIntent().getExtras());
				((ShareFragment)currentFragment).setDefaultMagazine(item);
				transaction.replace(Ids.fragment_container, currentFragment, "share");
				transaction.commit();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With pending changes, the dialog receives ShareActivityUpdater as the runnable for
		// ShareDismissCallback instead of closing at once.
		if ((currentFragment != null) && hasUnsavedChanges()	) {
			showDataLossDialog(new ShareActivityUpdater(this));
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void navigateUp() {
		Runnable navigator = new ShareActivityNavigator(this);

		// Up navigation uses the same check as back, but passes ShareActivityNavigator as the
		// action to run.
		if (hasUnsavedChanges()) {
			showDataLossDialog(navigator);
		} else {
			navigator.run();
		}
	}

	/**
	 * The result is the share fragment's hasNoView or the magazine fragment's isViewReady. Any
	 * other fragment, or none, counts as no changes.
	 */
	private boolean hasUnsavedChanges() {

		if ((currentFragment != null)) {
			if (currentFragment instanceof ShareFragment) {
				return ((ShareFragment)currentFragment).hasNoView();
			} else if (currentFragment instanceof CreateMagazineFragment) {
				return ((CreateMagazineFragment)currentFragment).isViewReady();
			}
		}
		return false;
	}

	private void showDataLossDialog(Runnable navigator) {
		//Add dialog to check if we want to cancel unsent share item and create mag
		AlertDialogFragment dialog = new AlertDialogFragment();
		dialog.setTitle(StringIds.data_loss_title);
		dialog.setMessage(StringIds.data_loss_message);
		dialog.setNegativeText(StringIds.data_loss_negative);
		dialog.setPositiveText(StringIds.data_loss_positive);
		dialog.setListener(new ShareDismissCallback(this, navigator));
		dialog.show(getSupportFragmentManager(), "data_loss");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void finish() {
		Intent result;
		// With no fragment the result is an empty intent; otherwise it is the current fragment's
		// launch intent.
		if (currentFragment == null) {
		 result = new Intent();
		} else {
			result = currentFragment.getLaunchIntent();
		}
		long activeTime = this.activeTime;
		// Adds the time of the current resumed stretch. For example, activeTime 5000 ms with a
		// resume 2000 ms ago reports 7000 ms.
		if (resumeTime > 0) {
			activeTime += System.currentTimeMillis() - resumeTime;
		}
		result.putExtra("extra_result_active_time", activeTime);
		// The result is always RESULT_OK, including after a cancel through back.
		setResult(RESULT_OK, result);

		super.finish();
	}

	public void showCreateMagazine(View v) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(AnimRes.fragment_enter, AnimRes.fragment_exit, AnimRes.fragment_pop_enter, AnimRes.fragment_pop_exit);

		Bundle extras = getIntent().getExtras();

		// The share fragment writes its comment into the extras bundle, which then becomes the
		// arguments of the new magazine fragment.
		if (currentFragment instanceof ShareFragment) {
			((ShareFragment)currentFragment).saveComment(extras);
		}

		currentFragment = new CreateMagazineFragment();
		((CreateMagazineFragment)currentFragment).setListener(this);
		currentFragment.setArguments(extras);
		transaction.replace(Ids.fragment_container, currentFragment, "create");
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public static void startEditMagazine(FlipboardActivity activity, MagazineItem magazine, Section selectedSection) {
		// The magazine travels as its toString text and the section as its active id. The edit key
		// makes onCreate show the "edit" fragment, and the caller gets the result under request
		// code 142.
		Intent intent = new Intent(activity, ShareActivity.class);
		intent.putExtra("edit_magazine_object", magazine.toString());
		intent.putExtra("edit_magazine_sectionid", selectedSection.getActiveId());
		activity.startActivityForResult(intent, 142);
		activity.overridePendingTransition(AnimRes.activity_enter, AnimRes.activity_exit);
	}

	/** Shares the magazine to the user's services: its link comes first, then the promote screen opens. */
	public static void startForMagazine(FlipboardActivity activity, MagazineItem magazine, Section selectedSection) {
		FlipboardManager.instance.inviteContributor(magazine.remoteId, magazine.title, "", magazine.description, "", false,
				new MagazineShareCallback(null, magazine.magazineId, magazine.count));
	}

	@Override
	public final String getCurrentPageId() {
		return "share";
	}
}
