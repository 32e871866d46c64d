/*
 * Button handler for the hint lightbox. It closes the dialog and opens the current user's cover
 * section, tagging the launch with the source coverStoriesLightbox.
 */
package flipboard.gui.hints;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class HintClickListener implements View.OnClickListener {

	final HintFragment fragment;

	HintClickListener(HintFragment fragment) {this.fragment = fragment;}

	@Override public void onClick(View v) {
		fragment.dismiss();
		Section relevant = FlipboardManager.instance.getCurrentUser().getCoverSection();
		Bundle args = new Bundle();
		args.putString("source", "coverStoriesLightbox");
		Activity activity = fragment.getActivity();
		// A fragment that is no longer attached has no activity; in that case only the dismissal
		// happens.
		if (activity != null) {
			activity.startActivity(relevant.createIntent(activity, args));
		}
	}

}
