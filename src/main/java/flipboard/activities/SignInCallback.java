package flipboard.activities;

/**
 * Called when the Facebook session closes after a failed login.
 */
public interface SignInCallback {
    void onComplete();
}
