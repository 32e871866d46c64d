/*
 * Creates a magazine through the curator API and hands sending and reply handling to
 * FlapClient.executeRequest with a false flag. execute and executeWithLink both set the fields and
 * start the task, and the URL is built only when the task runs.
 */
package flipboard.service;

public final class CreateMagazineRequest extends FlapRequestTask {

	final FlapClient service;

	private String title;

	private String description;

	private String visibility;

	private String category;

	private String link;

	ResultCallback callback;

	CreateMagazineRequest(FlapClient service, User user) {
		super(service, user);
		this.service = service;
	}

	public final CreateMagazineRequest execute(String title, String description, String visibility,
            String category, ResultCallback callback) {
		this.title = title;
		this.description = description;
		this.visibility = visibility;
		this.callback = callback;
		this.category = category;
		start();
		return this;
	}

	/**
	 * Sets description and category to null, so this variant sends only title, visibility and
	 * link.
	 */
	public final CreateMagazineRequest executeWithLink(String title, String visibility, String link,
            ResultCallback callback) {
		this.title = title;
		this.description = null;
		this.visibility = visibility;
		this.callback = callback;
		this.category = null;
		this.link = link;
		start();
		return this;
	}

	@Override
	protected final void execute() {
		String url = service.buildApiUrl("/v1/curator/createMagazine", user, "magazineVisibility",
				visibility, "title", title, "description", description, "magazineCategory", category,
				"link", link);
		service.executeRequest(callback, url, this, false);
	}
}
