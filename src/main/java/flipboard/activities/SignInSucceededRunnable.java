/*
 * UI-thread completion of the create and login flows. While the fragment is still attached, it
 * clears the first-launch flag, logs the sign-in exit, opens TOCActivity, sets result code 57,
 * finishes the hosting activity and tracks an analytics event.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.io.AnalyticsEvent;

final class SignInSucceededRunnable implements Runnable {
    final SessionOpenedObserver observer;

    SignInSucceededRunnable(SessionOpenedObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        if (observer.fragment.getActivity() != null) {
            observer.fragment.manager.clearFirstLaunchFlag();
            LoginActivity.logSignInExit(1, observer.fragment.source, LoginProvider.facebook,
                    observer.fragment.dialogStyle);
            Intent intent = new Intent(observer.fragment.getActivity(), TOCActivity.class);
            // If TOCActivity is already in the task, the activities above it are cleared instead
            // of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            observer.fragment.startActivity(intent);
            observer.fragment.getActivity().setResult(57);
            observer.fragment.getActivity().finish();
            AnalyticsEvent.track("FlipSSOLoginWithToken Succeeded", "service", "flipboard");
        }
    }
}
