/*
 * Requests an ad for a feed page from the ad server and hands the parsed PhotoSet to a
 * ResultCallback2. execute stores every query parameter in fields and then starts the task.
 * TextRequestTask later calls buildUrl to form the request and routes the reply to onSuccess or
 * onError, and both forward to the callback.
 */
package flipboard.service;

import java.io.IOException;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.PhotoSet;

final class AdQueryRequest extends TextRequestTask {
	
	final FlapClient service;
	
	ResultCallback2<PhotoSet> callback;
	
	private boolean refresh;
	
	private int pageIndex;
	
	private int pagesSinceLastAd;
	
	private String feedId;
	
	private String partnerId;
	
	private long impressionTimestamp;
	
	private String impressionValue;
	
	private String impressionEvent;

	private String subscriptionStatus;
	
	AdQueryRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	/**
	 * The fields must be set before super.start(), because buildUrl reads them when the task runs.
	 * It returns this so the caller can keep the request.
	 */
	public final AdQueryRequest execute(String feedId, String partnerId, boolean refresh, int pageIndex, String impressionValue,
			String impressionEvent, long impressionTimestamp, int pagesSinceLastAd, String subscriptionStatus, ResultCallback2<PhotoSet> callback) {
		this.feedId = feedId;
		this.partnerId = partnerId;
		this.refresh = refresh;
		this.pageIndex = pageIndex;
		this.impressionValue = impressionValue;
		this.impressionEvent = impressionEvent;
		this.impressionTimestamp = impressionTimestamp;
		this.pagesSinceLastAd = pagesSinceLastAd;
		this.subscriptionStatus = subscriptionStatus;
		this.callback = callback;
		super.start();
		return this;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onSuccess(JsonObject result) {
		// A reply whose success flag is false reports its errormessage. A successful reply with no
		// ad key is also an error, and a failure to parse the ad string reaches the callback as an
		// error instead of an exception.
		if(result.getBoolean("success")) {
			if (result.containsKey("ad")) {
				try {
					callback.onResult(new ApiReader(result.getString("ad")).readAd());
				} catch (IOException e) {
					callback.onError("failed to parse result: " + e.getMessage());
				}
			} else {
				callback.onError("No ad key in result object: " + result);
			}
		} else {
			callback.onError(result.getString("errormessage"));
		}
	}

	@Override
	protected final void onError(String message) {
		callback.onError(message);
	}

	@Override
	protected final String buildUrl() {
		// A count of zero or less is sent as null, so 0 passes null while 3 passes "3".
		String pagesSinceLastAdString = pagesSinceLastAd > 0 ? String.valueOf(pagesSinceLastAd) : null;
		// Impression parameters are added only when an impression value or event is set. Otherwise
		// the timestamp is left out too.
		String url = impressionValue != null || impressionEvent != null ? 
				service.buildAdUrl("/query", user, "feed_id", feedId, "partner_id", partnerId,
						"page_index", pageIndex, "impression_value", impressionValue,
						"impression_event", impressionEvent,
						"impression_timestamp", impressionTimestamp,
						"pages_since_last_ad", pagesSinceLastAdString, "subscription_status", subscriptionStatus) :
				service.buildAdUrl("/query", user, "feed_id", feedId, "partner_id", partnerId,
						"page_index", pageIndex,
						"pages_since_last_ad", pagesSinceLastAdString, "subscription_status", subscriptionStatus);
		// Both flags are appended as extra query pairs after the built URL, the frequency-capping
		// flag first and then refresh.
		if(AdManager.isFrequencyCapDisabled()) {
			url = url + "&disable_frequency_capping=true";
		}
		if(refresh) {
			url = url + "&refresh=true";
		} 
		return url;
	}
}
