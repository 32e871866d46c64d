/*
 * Generic callback that receives either a typed result or an error message.
 */
package flipboard.service;

public interface ResultCallback2<T> {
	public void onResult(T result);
	public void onError(String message);
}
