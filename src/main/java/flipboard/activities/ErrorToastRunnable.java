package flipboard.activities;

import flipboard.app.StringIds;

final class ErrorToastRunnable implements Runnable {
    final AvatarImageCallback parent;

    ErrorToastRunnable(AvatarImageCallback avatarimagecallback) {
        parent = avatarimagecallback;
    }

    @Override
    public final void run() {
        parent.activity.dismissProgressDialog();
        parent.activity.getDialogHelper().showError(parent.activity.getString(StringIds.avatarDownloadFailed));
    }
}
