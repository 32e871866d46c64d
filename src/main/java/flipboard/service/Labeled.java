package flipboard.service;

public abstract interface Labeled {
	public abstract int getId();

	public abstract String getTitle();
}
