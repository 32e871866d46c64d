/*
 * Static entry points that queue dialog runnables onto the UI thread through FlipboardManager.
 * Each one skips a null activity. Most first call isDialogShowing so that a dialog with the same
 * fragment tag is not stacked; the error and alert paths post without that check.
 */
package flipboard.service;

import flipboard.activities.FlipboardActivity;

public final class DialogLauncher {

	public static void showErrorDialog(FlipboardActivity activity,
			String title, String message, boolean finishOnDismiss) {
		if (activity != null)
			FlipboardManager.instance.postToUiThread(new ErrorDialogRunnable(
					activity, title, message,
					finishOnDismiss));
	}

	public static void showMessageDialog(FlipboardActivity activity,
			String message, String tag) {
		// The caller's tag is also the fragment tag that MessageDialogRunnable shows under, so the
		// duplicate check matches its own dialogs.
		if ((activity != null)
				&& (!isDialogShowing(activity, tag)))
			FlipboardManager.instance.postToUiThread(new MessageDialogRunnable(
					activity, message, tag));
	}

	public static void showLoadingDialog(FlipboardActivity activity,
			String service, String loginType, String origin) {
		if ((activity != null)
				&& (!isDialogShowing(activity, "loading")))
			FlipboardManager.instance.postToUiThread(new LoadingDialogRunnable(
					activity, loginType, service,
					origin));
	}

	public static void showAuthDialog(FlipboardActivity activity,
			String loginType, String serviceName) {
		if ((activity != null)
				&& (!isDialogShowing(activity, "authenticating")))
			FlipboardManager.instance.postToUiThread(new LoginDialogRunnable(
					activity, loginType, serviceName));
	}

	public static void showMaintenanceDialog(FlipboardActivity activity) {
		if ((activity != null)
				&& (!isDialogShowing(activity, "maintenance"))) {
			FlipboardManager manager = FlipboardManager.instance;
			manager.postToUiThread(new MaintenanceDialogRunnable(
					activity, manager));
		}
	}

	public static void showAlertDialog(FlipboardActivity activity, String tag) {
		if (activity != null)
			FlipboardManager.instance.postToUiThread(new DismissDialogRunnable(
					activity, tag));
	}

	/**
	 * A tagged fragment counts as showing only while the activity is resumed. When the activity is
	 * paused this returns false, so the runnable is still posted.
	 */
	private static boolean isDialogShowing(FlipboardActivity activity,
			String tag) {
		return activity != null
				&& activity.isResumed()
				&& activity.getSupportFragmentManager().findFragmentByTag(tag) != null;
	}
}
