/*
 * Creates an account through the createWithSSO endpoint for a given serviceId, with the service
 * name fixed in buildUrl. The FlapRequest base sends it and reports to the FlapCallback.
 */
package flipboard.service;

public final class CreateWithFacebookRequest extends FlapRequest {
	
	final FlapClient service;
	
	String serviceId;
	
	CreateWithFacebookRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	final CreateWithFacebookRequest execute(String serviceId, FlapCallback callback) {
		this.callback = callback;
		this.serviceId = serviceId;
		super.start();
		return this;
	}

	@Override
	protected final String buildUrl() {
		return service.buildApiUrl("/v1/flipboard/createWithSSO", user, "service", "facebook", "serviceId", serviceId);
	}
}
