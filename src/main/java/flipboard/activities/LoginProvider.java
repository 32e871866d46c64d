/*
 * Sign-in providers passed to LoginActivity.logSignInExit to tag which path completed.
 */
package flipboard.activities;

public enum LoginProvider {
	flipboard,
	google,
	facebook
}
