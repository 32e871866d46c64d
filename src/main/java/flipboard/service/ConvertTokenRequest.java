/*
 * Sends a token to the convertToken endpoint. Sending and reply handling are left to
 * FlapClient.executeRequest, which receives the callback, the URL, this task and a true flag.
 */
package flipboard.service;

public final class ConvertTokenRequest extends FlapRequestTask {
	
	final FlapClient service;

	private String token;
	
	ResultCallback callback;

	ConvertTokenRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	public final ConvertTokenRequest execute(String token, ResultCallback callback) {
		this.token = token;
		this.callback = callback;
		start();
		return this;
	}
	
	@Override
	protected final void execute() {
		String url = service.buildApiUrl("/v1/users/convertToken", user, "token", token);
		service.executeRequest(callback, url, this, true);
	}
}
