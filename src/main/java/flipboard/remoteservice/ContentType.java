package flipboard.remoteservice;

public enum ContentType {
	/**
	 * Results contain text posts.
	 */
	TEXT,

	/**
	 * Results contain audio items.
	 */
	AUDIO
}
