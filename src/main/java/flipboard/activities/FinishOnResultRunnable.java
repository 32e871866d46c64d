package flipboard.activities;

import android.content.DialogInterface;

import flipboard.service.ServiceEvent2;

final class FinishOnResultRunnable implements Runnable {
    final LanguageChangeCallback callback;
    final ServiceEvent2 result;

    FinishOnResultRunnable(LanguageChangeCallback languageChangeCallback, ServiceEvent2 result) {
        this.callback = languageChangeCallback;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (result) {
            case TOPLEVEL_INVALIDATED:
                callback.adapter.activity.dismissDialogSafely(callback.progressDialog);
                callback.adapter.activity.setResult(1);
                callback.adapter.activity.finish();
                break;
            default:
                callback.adapter.activity.dismissDialogSafely(callback.progressDialog);
                callback.adapter.activity.setResult(1);
                callback.adapter.activity.finish();
                break;
        }
    }
}
