/*
 * Dismisses the dialog fragment registered under fragmentTag on the activity, doing nothing if the
 * activity is not resumed or no fragment has that tag.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;

final class DismissDialogRunnable implements Runnable {
    final FlipboardActivity activity;
    final String fragmentTag;

    DismissDialogRunnable(FlipboardActivity activity, String fragmentTag) {
        this.activity = activity;
        this.fragmentTag = fragmentTag;
    }

    @Override
    public final void run() {
        if (activity.isResumed()) {
	        // The cast requires the fragment found under this tag to be a DialogFragment.
	        android.support.v4.app.DialogFragment fragment = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(fragmentTag);
	        if (fragment != null) {
	            fragment.dismiss();
	        }
        }
    }
}
