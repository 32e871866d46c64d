/*
 * Callbacks a loader reports to: start, done, errors, failures, warnings and a received key.
 */
package flipboard.service;

public interface LoadListener {
	public void onStart();
	public void onError(String message);
	public void onDone();
	public void onKeyReceived(String key);
	public void onFailure(String message);
	public void onWarning(String message);
}
