package flipboard.activities;

import android.content.Intent;
import android.support.v4.app.DialogFragment;

import flipboard.app.StringIds;
import flipboard.service.LoadResult;
import flipboard.util.Logger2;

final class CreateAccountResultRunnable
        implements Runnable {

    final CreateAccountResultCallback parent;
    final LoadResult status;
    final Object result;

    CreateAccountResultRunnable(CreateAccountResultCallback parent, LoadResult status, Object result) {
        this.parent = parent;
        this.status = status;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.status) {
            case SUCCEEDED:
                DialogFragment createProgressDialog = (DialogFragment) this.parent.parent.activity.getSupportFragmentManager().findFragmentByTag("progress");
                if (createProgressDialog != null) {
                    createProgressDialog.dismiss();
                }
                this.parent.parent.activity.setResult(-1, new Intent().putExtra("extra_invite", this.parent.parent.activity.inviteCode));
                LoginActivity.logSignInExit(1, "signup", LoginProvider.flipboard, this.parent.parent.activity.signupSource);
                this.parent.parent.activity.analyticsSent = true;
                this.parent.parent.activity.finish();
                break;
            case FAILED_WITH_MESSAGE:
            case FAILED:
                String errorMessage = (String) this.result;
                DialogFragment errorProgressDialog = (DialogFragment) this.parent.parent.activity.getSupportFragmentManager().findFragmentByTag("progress");
                if (errorProgressDialog != null) {
                    errorProgressDialog.dismiss();
                }
                Logger2 logger2 = this.parent.parent.activity.logger;
                Object[] objArr = new Object[1];
                objArr[0] = errorMessage;
                if (errorMessage != null && this.status == LoadResult.FAILED_WITH_MESSAGE) {
                    this.parent.parent.activity.getDialogHelper().showError(errorMessage);
                    break;
                }
                this.parent.parent.activity.getDialogHelper().showError(this.parent.parent.activity.getResources().getString(StringIds.createAccountFailedMessage));
                break;
        }
    }

}
