/*
 * Deletes the magazine named by target through the curator API. execute stores the target and
 * callback, and the task's execute hands the URL to FlapClient.executeRequest with a false flag.
 */
package flipboard.service;

public final class DestroyMagazineRequest extends FlapRequestTask {

	final FlapClient service;

	ResultCallback callback;

	private String target;

	DestroyMagazineRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	public final DestroyMagazineRequest execute(String target, ResultCallback callback) {
		this.target = target;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected final void execute() {
		String url = service.buildApiUrl("/v1/curator/destroyMagazine", user, "target", target);
		service.executeRequest(callback, url, this, false);
	}
}
