package flipboard.activities;

final class DismissProgressRunnable implements Runnable {
    final SignupRequestListener listener;

    DismissProgressRunnable(SignupRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        if(this.listener.activity.progressDialog != null) {
            this.listener.activity.progressDialog.dismiss();
        }

    }
}
