/*
 * Opens the section's own screen when the bar's detail button is clicked, then closes the current
 * activity.
 */
package flipboard.gui.actionbar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.app.R;
import flipboard.service.Section;

final class DetailClickListener implements View.OnClickListener {
	final FLActionBar bar;
	final Section info;
	final Bundle extras;

	DetailClickListener(FLActionBar bar, Section info, Bundle extras) {
		this.bar = bar;
		this.info = info;
		this.extras = extras;
	}

	@Override
	public final void onClick(View v) {
		Intent newIntent = info.createIntent(bar.activity, extras);
		newIntent.putExtra("launched_by_flipboard_activity", false);
		newIntent.putExtra("launched_by_sstream", true);
		bar.activity.startActivity(newIntent);
		// The transition is set right after startActivity so it applies to this launch, and finish
		// follows so the current screen closes behind the new one.
		bar.activity.overridePendingTransition(R.anim.fade_in_fast, R.anim.zoom_from_bottom_and_fade_out_slow);
		bar.activity.finish();
	}
}
