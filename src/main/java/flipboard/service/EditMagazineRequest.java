/*
 * Edits a magazine's settings through the curator API, handing the request to
 * FlapClient.executeRequest with a false flag. execute stores the new values and then starts the
 * task.
 */
package flipboard.service;

final class EditMagazineRequest extends FlapRequestTask {

	final FlapClient service;

	ResultCallback callback;

	private String target;

	private String visibility;

	private String title;

	private String description;

	private String category;

	EditMagazineRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	public final EditMagazineRequest execute(String target, String visibility, String title,
	        String description, String category, ResultCallback callback) {
		this.target = target;
		this.title = title;
		this.visibility = visibility;
		this.category = category;
		this.description = description;
		this.callback = callback;
		start();
		return this;
	}

	@Override
	protected final void execute() {
		String url;
		// Keys and values are sent as repeated pairs listed in the same order, so the first key
		// lines up with the first value. With a null category the fourth key and value are
		// dropped, leaving three keys and three values.
		if (category != null) {
			url = service.buildApiUrl("/v1/curator/editMagazine", user, "target", target, "key", "magazineVisibility",
					"key", "title", "key", "description", "key", "magazineCategory", "value", visibility, "value", title,
					"value", description, "value", category);
		} else {
			url = service.buildApiUrl("/v1/curator/editMagazine", user, "target", target, "key", "magazineVisibility",
					"key", "title", "key", "description", "value", visibility, "value", title, "value", description);
		}
		service.executeRequest(callback, url, this, false);
	}
}
