/*
 * Creates an account through the same token-based SSO endpoint, passing an access token with a
 * different fixed service name and no serviceId. The FlapRequest base does the sending and the
 * callback.
 */
package flipboard.service;

public final class CreateWithGooglePlusRequest extends FlapRequest {
	
	final FlapClient service;
	
	String accessToken;
	
	CreateWithGooglePlusRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	final CreateWithGooglePlusRequest execute(String accessToken, FlapCallback callback) {
		this.callback = callback;
		this.accessToken = accessToken;
		super.start();
		return this;
	}

	@Override
	protected final String buildUrl() {
		return service.buildApiUrl("/v1/flipboard/createWithSSOWithToken", user, "service", "googleplus",
				"access_token", accessToken);
	}
}
