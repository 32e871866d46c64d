/*
 * Callback for Response results that adds a numbered onError. The plain-message case and the
 * maintenance case both map to code 1100.
 */
package flipboard.service;

import flipboard.model.Response;

public abstract class FlapCallback implements ResultCallback2<Response> {
	
	public abstract void onError(int code, String message);

	@Override
	public final void onError(String message) {
		onError(1100, message);
	}
	
	public void onMaintenance() {
		onError(1100, "Down for maintenance");
	}
}
