/*
 * Completes an email login on the UI thread: clears the first-launch flag, sets result 57, logs
 * the exit, finishes LoginActivity and starts the next screen. Without the
 * extra_open_section_after_login_from_samsung extra it opens TOCActivity, with page 1 in TV mode;
 * with it, it opens that section, adding the section to the current user when it is not found.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;

import flipboard.app.FlipboardApplication;
import flipboard.io.AnalyticsEvent;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.AndroidUtil;

final class LoginSucceededRunnable implements Runnable {
	private final LoginResultCallback callback;

	private final FlipboardManager account;

	LoginSucceededRunnable(LoginResultCallback callback, FlipboardManager account) {
		this.callback = callback;
		this.account = account;
	}

	@Override
	public final void run() {
		Intent intent;
		this.account.clearFirstLaunchFlag();
		this.callback.submitListener.activity.setResult(57);
		LoginActivity.logSignInExit(1, "signin", LoginProvider.flipboard, this.callback.submitListener.activity.launchSource);
		this.callback.submitListener.activity.signInInProgress = true;
		// finish only schedules the close, so the intent can still be read and a new activity
		// started afterwards.
		this.callback.submitListener.activity.finish();
		Intent originalIntent = this.callback.submitListener.activity.getIntent();
		if (originalIntent == null || originalIntent.getStringExtra("extra_open_section_after_login_from_samsung") == null) {
			intent = new Intent(this.callback.submitListener.activity, TOCActivity.class);
			if (FlipboardApplication.sInstance.isTvModeOn()) {
				intent.putExtra("page", 1);
			}
		} else {
			String sectionId = originalIntent.getStringExtra("extra_open_section_after_login_from_samsung");
			Section section = FlipboardManager.instance.getCurrentUser().findSection(sectionId);
			if (section == null) {
				// A section not yet in the user's list is built from the id and added before its
				// intent is created.
				section = new Section(sectionId, null, "flipboard", null, false);
				FlipboardManager.instance.getCurrentUser().addSection(section);
			}
			Bundle bundle = new Bundle();
			bundle.putString("source", "samsungWidget");
			intent = section.createIntent(this.callback.submitListener.activity, bundle);
			// When getBooleanConfig is true, launched_by_flipboard_activity is set to false
			// explicitly on the section intent.
			if (AndroidUtil.getBooleanConfig()) {
				intent.putExtra("launched_by_flipboard_activity", false);
			}
		}
		LoginActivity.postProgressDialogTask(this.callback.submitListener.activity, this.callback.submitListener.activity.progressDialog);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.callback.submitListener.activity.startActivity(intent);
		AnalyticsEvent.track("FlipLogin Succeeded", "service", "flipboard");
	}
}
