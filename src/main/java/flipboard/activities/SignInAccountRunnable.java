/*
 * Runs on the UI thread after completeLogin reports to SignInObserver, carrying the section it
 * delivered. With a section, it stores it on the fragment and opens it, possibly after a Facebook
 * service dialog. Without one, it only finishes the activity if the fragment asks for that.
 */
package flipboard.activities;

import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class SignInAccountRunnable implements Runnable {
    final SignInObserver observer;
    final Section section;
    final FlipboardManager manager;

    SignInAccountRunnable(SignInObserver observer, Section section, FlipboardManager manager) {
        this.observer = observer;
        this.section = section;
        this.manager = manager;
    }

    @Override
    public final void run() {
        final FlipboardActivity activity = (FlipboardActivity) observer.fragment.getActivity();
        if (activity == null || !activity.isResumed()) {
            return;
        }

        if (section != null) {
            observer.fragment.section = section;
            // When the dialog is shown, opening is deferred to SignInDismissListener, which calls
            // openSectionAndFinish once the dialog is dismissed.
            if (manager.showServiceDialogIfNeeded(activity, "facebook", false,
                    new SignInDismissListener(this, activity))) {
                return;
            }
            observer.openSectionAndFinish(activity);
        } else if (observer.fragment.finishActivityOnComplete) {
            activity.finish();
        }
    }
}
