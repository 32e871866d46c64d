package flipboard.activities;

final class UnavailableRunnable implements Runnable {
    final AvailabilityCallback callback;

    UnavailableRunnable(AvailabilityCallback availabilityCallback) {
        this.callback = availabilityCallback;
    }

    @Override
    public final void run() {
        // The username may have changed since validation started; only react to a result
        // that matches what is currently entered.
        String currentUsername = callback.activity.usernameField.getText().toString();
        if (currentUsername != null && callback.username != null && currentUsername.equals(callback.username)) {
            UpdateAccountActivity.updateValidationMessages(callback.activity);

            UpdateAccountActivity.updateSaveButton(callback.activity);
        }

        UpdateAccountActivity.clearPendingCheck(callback.activity);
    }
}
