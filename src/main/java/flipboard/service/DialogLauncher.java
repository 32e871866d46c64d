package flipboard.service;

import flipboard.activities.FlipboardActivity;

public final class DialogLauncher {

	public static void showErrorDialog(FlipboardActivity paramFlipboardActivity,
			String paramString1, String paramString2, boolean paramBoolean) {
		if (paramFlipboardActivity != null)
			FlipboardManager.instance.postToUiThread(new ErrorDialogRunnable(
					paramFlipboardActivity, paramString1, paramString2,
					paramBoolean));
	}

	public static void showMessageDialog(FlipboardActivity paramFlipboardActivity,
			String paramString1, String paramString2) {
		if ((paramFlipboardActivity != null)
				&& (!isDialogShowing(paramFlipboardActivity, paramString2)))
			FlipboardManager.instance.postToUiThread(new MessageDialogRunnable(
					paramFlipboardActivity, paramString1, paramString2));
	}

	public static void showLoadingDialog(FlipboardActivity paramFlipboardActivity,
			String paramString1, String paramString2, String paramString3) {
		if ((paramFlipboardActivity != null)
				&& (!isDialogShowing(paramFlipboardActivity, "loading")))
			FlipboardManager.instance.postToUiThread(new LoadingDialogRunnable(
					paramFlipboardActivity, paramString2, paramString1,
					paramString3));
	}

	public static void showAuthDialog(FlipboardActivity paramFlipboardActivity,
			String paramString1, String paramString2) {
		if ((paramFlipboardActivity != null)
				&& (!isDialogShowing(paramFlipboardActivity, "authenticating")))
			FlipboardManager.instance.postToUiThread(new LoginDialogRunnable(
					paramFlipboardActivity, paramString1, paramString2));
	}

	public static void showMaintenanceDialog(FlipboardActivity paramFlipboardActivity) {
		if ((paramFlipboardActivity != null)
				&& (!isDialogShowing(paramFlipboardActivity, "maintenance"))) {
			FlipboardManager localFlipboardManager = FlipboardManager.instance;
			localFlipboardManager.postToUiThread(new MaintenanceDialogRunnable(
					paramFlipboardActivity, localFlipboardManager));
		}
	}

	public static void showAlertDialog(FlipboardActivity paramFlipboardActivity, String paramString) {
		if (paramFlipboardActivity != null)
			FlipboardManager.instance.postToUiThread(new DismissDialogRunnable(
					paramFlipboardActivity, paramString));
	}

	private static boolean isDialogShowing(FlipboardActivity paramFlipboardActivity,
			String paramString) {
		return paramFlipboardActivity != null
				&& paramFlipboardActivity.isResumed()
				&& paramFlipboardActivity.getSupportFragmentManager().findFragmentByTag(paramString) != null;
	}
}
