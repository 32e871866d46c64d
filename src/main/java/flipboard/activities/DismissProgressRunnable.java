/*
 * Closes the signup progress dialog after a signup response; the null check covers a dialog that
 * was never created because validation failed.
 */
package flipboard.activities;

final class DismissProgressRunnable implements Runnable {
    final SignupRequestListener listener;

    DismissProgressRunnable(SignupRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if(this.listener.activity.signupHelper != null) {
            this.listener.activity.signupHelper.dismiss();
        }

    }
}
