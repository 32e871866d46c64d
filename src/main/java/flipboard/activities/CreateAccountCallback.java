/*
 * Clears the activity's analyticsSent flag when the sign-in flow reports completion.
 */
package flipboard.activities;

final class CreateAccountCallback implements SignInCallback {
    final CreateAccountActivity activity;

    CreateAccountCallback(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        this.activity.analyticsSent = false;
    }
}
