/*
 * Holds an error code and a message in two public, mutable fields.
 */
package flipboard.service;

public final class ErrorInfo {

	public ErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int code;
	
	public String message;
}
