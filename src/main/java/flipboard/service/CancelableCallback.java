/*
 * Extends ResultCallback with a cancel method that implementers provide.
 */
package flipboard.service;

public interface CancelableCallback extends ResultCallback {
	void cancel();
}
