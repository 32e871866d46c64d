/*
 * Sends a deleteAll request for the task user's store to an internal server and forwards the JSON
 * reply or error to a ResultCallback.
 */
package flipboard.service;

import android.content.Context;
import flipboard.json.JsonObject;

/**
 * A task to delete all UserStore data for the user of this task.
 */
public final class DeleteUserStoreRequest extends TextRequestTask {

	final FlapClient service;
	
	ResultCallback callback;
	
	DeleteUserStoreRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	public final DeleteUserStoreRequest execute(ResultCallback callback) {
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	protected final void onSuccess(JsonObject result) {
		callback.onSuccess(result);
	}

	@Override
	protected final void onError(String message) {
		callback.onError(message);
	}

	@Override
	protected final String buildUrl() {
		// The base URL is read from private shared preferences, with a built-in default, each time
		// buildUrl runs. A changed setting therefore applies to the next request, and the user id
		// is appended without encoding.
		String baseUrl = service.context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE)
		        .getString("adserver_internal_baseurl", "http://adserver-internal.example:35468");
		return baseUrl + "/int/userstore/deleteAll?user_id=" + user.uid;
	}
}
