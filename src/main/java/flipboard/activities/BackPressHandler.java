/*
 * Single-method contract for reacting to a back press, reporting the outcome as a boolean.
 */
package flipboard.activities;

public interface BackPressHandler {
	boolean handleBackPressed();
}
