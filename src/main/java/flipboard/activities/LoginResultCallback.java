/*
 * Observer for the email and password login started by LoginSubmitListener; it keeps the email,
 * password and request reference so the SWITCHAROO path can retry. The sender is the
 * FlipboardManager and the state a TaskState: success posts LoginSucceededRunnable, failure posts
 * LoginFailedRunnable, and SWITCHAROO posts SwitcharooRunnable.
 */
package flipboard.activities;

import flipboard.io.AnalyticsEvent;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.service.TaskState;
import flipboard.util.Observer;

import java.util.concurrent.atomic.AtomicReference;

final class LoginResultCallback implements Observer {
	final LoginSubmitListener submitListener;

	final String email;

	final String password;

	final AtomicReference requestRef;

	LoginResultCallback(LoginSubmitListener submitListener, AtomicReference requestRef, String email, String password) {
		this.submitListener = submitListener;
		this.requestRef = requestRef;
		this.email = email;
		this.password = password;
	}

	@Override
	public final void onEvent(Object sender, Object state, Object data) {
		JsonObject analyticsData;
		FlipboardManager account = (FlipboardManager) sender;
		TaskState taskState = (TaskState) state;
		String message;
		switch (taskState) {
			case SUCCEEDED:
				// The progress dialog is not handed to postProgressDialogTask here;
				// LoginSucceededRunnable does that on this path.
				account.postToUiThread(new LoginSucceededRunnable(this, account));
				break;
			case FAILED:
				// For FAILED, data is the message string, shown to the user and sent as errorMsg.
				message = (String) data;
				LoginActivity.postProgressDialogTask(this.submitListener.activity, this.submitListener.activity.progressDialog);
				account.postToUiThread(new LoginFailedRunnable(this, account, message));
				analyticsData = new JsonObject();
				analyticsData.put("service", "flipboard");
				analyticsData.put("errorMsg", message);
				AnalyticsEvent.track("FlipLogin Failed", analyticsData);
				break;
			case SWITCHAROO:
				LoginActivity.postProgressDialogTask(this.submitListener.activity, this.submitListener.activity.progressDialog);
				account.postToUiThread(new SwitcharooRunnable(this, account));
				analyticsData = new JsonObject();
				analyticsData.put("service", "flipboard");
				// Null data falls back to the literal "switcharoo" as errorMsg.
				analyticsData.put("errorMsg", data != null ? data.toString() : "switcharoo");
				AnalyticsEvent.track("FlipLogin Failed", analyticsData);
				break;
			case CANCELED:
				LoginActivity.postProgressDialogTask(this.submitListener.activity, this.submitListener.activity.progressDialog);
				analyticsData = new JsonObject();
				analyticsData.put("service", "flipboard");
				AnalyticsEvent.track("FlipLogin Cancelled", analyticsData);
				break;
			// Any other state is ignored.
			default:
				break;
		}
	}
}
