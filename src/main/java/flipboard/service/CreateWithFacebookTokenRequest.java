/*
 * Creates an account through the token-based SSO endpoint from an access token. execute sets
 * serviceId to null on every call, so the serviceId pair in buildUrl always carries null. The
 * FlapRequest base does the sending and the callback.
 */
package flipboard.service;

public final class CreateWithFacebookTokenRequest extends FlapRequest {
	
	final FlapClient service;
	
	String accessToken;
	
	String serviceId;
	
	CreateWithFacebookTokenRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	final CreateWithFacebookTokenRequest execute(String accessToken, FlapCallback callback) {
		this.callback = callback;
		this.accessToken = accessToken;
		this.serviceId = null;
		super.start();
		return this;
	}

	@Override
	protected final String buildUrl() {
		return service.buildApiUrl("/v1/flipboard/createWithSSOWithToken", user, "service", "facebook",
				"serviceId", serviceId, "access_token", accessToken);
	}
}
