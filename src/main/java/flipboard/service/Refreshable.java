/*
 * Declares a single refresh action for implementers to perform.
 */
package flipboard.service;

public abstract interface Refreshable {
	public abstract void refresh();
}
