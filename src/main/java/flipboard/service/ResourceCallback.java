/*
 * Receives a resource fetch's outcome: completion with an updated flag, an error, or maintenance.
 */
package flipboard.service;

public interface ResourceCallback {
	public void onComplete(boolean updated);
	public void onError(String message);
	public void onMaintenance(String message);
}
