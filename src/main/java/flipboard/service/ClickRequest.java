/*
 * Reports an ad click, with its value and timestamp, to the ad server's /click endpoint and
 * forwards the JSON reply or error message to a ResultCallback. execute must set the fields before
 * start, because buildUrl reads them when the task runs.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class ClickRequest extends TextRequestTask {

	final FlapClient service;
	
	ResultCallback callback;
	
	private long clickTimestamp;
	
	private String clickValue;

	ClickRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	public final ClickRequest execute(String clickValue, long clickTimestamp, ResultCallback callback) {
		this.clickValue = clickValue;
		this.clickTimestamp = clickTimestamp;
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
		return service.buildAdUrl("/click", user, "click_value", clickValue, "click_timestamp", clickTimestamp);
	}
}
