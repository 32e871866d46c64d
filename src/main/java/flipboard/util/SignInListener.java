/*
 * Receives sign-in progress, the token for a scope type, or an error message.
 */
package flipboard.util;

public interface SignInListener {
    void onToken(int authScopeType, String verifier);

    void onError(String errString);

    void showProgress();
}
