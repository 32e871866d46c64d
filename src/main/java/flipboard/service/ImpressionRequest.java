/*
 * Reports an ad impression, given its value, event and timestamp, to the ad server's /impression
 * endpoint and forwards the JSON reply or error message to a ResultCallback. execute stores the
 * fields and starts the task, and buildUrl reads them when the TextRequestTask base runs it.
 */
package flipboard.service;

import flipboard.json.JsonObject;

final class ImpressionRequest extends TextRequestTask {
	
	final FlapClient service;
	
	ResultCallback callback;
	
	private long impressionTimestamp;
	
	private String impressionValue;
	
	private String impressionEvent;

	ImpressionRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	/**
	 * Unlike the ad query, all three impression parameters are passed on every call, even when the
	 * value or event is null.
	 */
	public final ImpressionRequest execute(String impressionValue, String impressionEvent, long impressionTimestamp,
	        ResultCallback callback) {
		this.impressionValue = impressionValue;
		this.impressionEvent = impressionEvent;
		this.impressionTimestamp = impressionTimestamp;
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
		return service.buildAdUrl("/impression", user, "impression_value",
                impressionValue, "impression_event", impressionEvent, "impression_timestamp", impressionTimestamp);
	}
}
