package flipboard.activities;

final class CreateAccountCallback implements ResetCallback {
    final CreateAccountActivity activity;

    CreateAccountCallback(CreateAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReset() {
        this.activity.signupComplete = false;
    }
}
