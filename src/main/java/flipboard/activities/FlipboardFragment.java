/*
 * Base fragment that tags every activity it launches with launched_by_flipboard_activity, tracks
 * whether it is attached, and looks up an action bar in its own view. setLaunchIntent stores an
 * intent that getLaunchIntent returns, creating an empty one on first use when none was set.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;

import flipboard.app.Ids;
import flipboard.gui.actionbar.FLActionBar;

public class FlipboardFragment extends Fragment {
	protected boolean attached;
	private int pendingIndex;
	private Intent launchIntent;

	@Override
	public void startActivity(Intent intent) {
		// An existing value is left alone, so a caller that sets false keeps false.
		if (!intent.hasExtra("launched_by_flipboard_activity")) {
			intent.putExtra("launched_by_flipboard_activity", true);
		}
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		if (!intent.hasExtra("launched_by_flipboard_activity")) {
			intent.putExtra("launched_by_flipboard_activity", true);
		}
		super.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onAttach(Activity activity) {
		this.attached = true;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		this.attached = false;
		super.onDetach();
	}

	public FLActionBar getActionBar() {
		View view = getView();
		// Null before the fragment's view exists or after it is destroyed.
		return view != null ? (FLActionBar) view.findViewById(Ids.action_bar) : null;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		FLActionBar actionBar = getActionBar();
		if (actionBar != null) {
			// Preparing the options menu toggles the action bar's overflow menu rather than
			// filling the given Menu.
			actionBar.toggleOverflowMenu();
		}
	}

	protected final void setLaunchIntent(Intent launchIntent) {
		this.launchIntent = launchIntent;
		this.pendingIndex = -1;
	}

	public final Intent getLaunchIntent() {
		// Created lazily so callers never get null; a later setLaunchIntent replaces it.
		if (this.launchIntent == null) {
            this.launchIntent = new Intent();
        }
		return this.launchIntent;
	}
}
