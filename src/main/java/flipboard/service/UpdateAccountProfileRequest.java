/*
 * execute stores the four profile values and the callback, then starts the request; buildUrl turns
 * the stored values into the updateAccountProfile API URL.
 */
package flipboard.service;

public final class UpdateAccountProfileRequest extends FlapRequest {
	final FlapClient flapClient;
	String image;
	String description;
	String username;
	String realName;

	UpdateAccountProfileRequest(FlapClient fc, User user) {
		super(fc, user);
		flapClient = fc;
	}

	/**
	 * Arguments arrive as realName, description, image, username, an order that differs from
	 * buildUrl's parameter order.
	 */
	final UpdateAccountProfileRequest execute(String realName, String description, String image, String username, FlapCallback callback) {
		this.callback = callback;
		this.realName = realName;
		this.image = image;
		this.description = description;
		this.username = username;
		start();
		return this;
	}

	@Override
	protected String buildUrl() {
		return flapClient.buildApiUrl("/v1/flipboard/updateAccountProfile", user,
								   "realName", realName,
								   "image", image,
								   "description", description,
								   "username", username);
	}
}
