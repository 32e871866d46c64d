/*
 * Creates an account from a username, password, email, real name and image through the create
 * endpoint. execute stores the callback and fields before start. The FlapRequest base class then
 * calls buildUrl and delivers the parsed Response to the FlapCallback.
 */
package flipboard.service;

public final class CreateAccountRequest extends FlapRequest {
	
	final FlapClient service;
	
	String username, password, email, realName, image;
	
	CreateAccountRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}
	
	final CreateAccountRequest execute(String username, String password, String email, String realName, String image,
			FlapCallback callback) {
		this.callback = callback;
		this.username = username;
		this.password = password;
		this.email = email;
		this.realName = realName;
		this.image = image;
		super.start();
		return this;
	}

	@Override
	protected final String buildUrl() {
		return service.buildApiUrl("/v1/flipboard/create", user, "username", username, "password", password,
				"email", email, "realName", realName, "image", image);
	}
}
