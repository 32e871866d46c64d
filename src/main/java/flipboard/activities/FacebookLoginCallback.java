/*
 * Handles the reply to the Facebook token request that SignInFragment.signInWithToken sends. It
 * clears the fragment's busy flag, passes a successful response to the fragment, and otherwise
 * closes the Facebook session and shows an error dialog if the activity is still resumed. An error
 * string of "418" opens a maintenance dialog instead.
 */
package flipboard.activities;

import com.facebook.Session;

import flipboard.app.R;
import flipboard.model.Response;
import flipboard.service.DialogLauncher;
import flipboard.service.ResultCallback2;

final class FacebookLoginCallback implements ResultCallback2<Response> {
    final SignInFragment fragment;

    FacebookLoginCallback(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Response response) {
        // Clearing busy first lets SignInFragment.onSessionStateChanged act on session events
        // again, since it ignores them while busy is set.
        fragment.busy.set(false);
        if (response.success) {
            fragment.onLoginResponse(response);
        } else {
            Session.getActiveSession().close();
            FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
            if (activity != null && activity.isResumed()) {
                DialogLauncher.showAlertDialog(activity, "loading");
                String title = null;
                String msg = response.errorMessage;
                // The title follows the fragment's action; for ADD_TO_EXISTING_ACCOUNT and
                // RELOGIN_TO_FACEBOOK_SERVICE it stays null.
                if (fragment.action.equals(SignInAction.LOGIN_TO_FLIPBOARD)) {
                    title = activity.getString(R.string.sign_in_dialog_title);
                } else if (fragment.action.equals(SignInAction.CREATE_FLIPBOARD_ACCOUNT)) {
                    title = activity.getString(R.string.sign_up_dialog_title);
                }
                // A failed response with no message of its own falls back to the generic
                // unable-to-connect text.
                if (msg == null) {
                    msg = activity.getString(R.string.authentication_message_unable_to_connect_to_service);
                }
                DialogLauncher.showErrorDialog(activity, title, msg, true);
            }
        }
    }

    @Override
    public final void onError(final String response) {
        fragment.busy.set(false);
        DialogLauncher.showAlertDialog((FlipboardActivity) fragment.getActivity(), "loading");
        if (response.equals("418")) {
            DialogLauncher.showMaintenanceDialog((FlipboardActivity) fragment.getActivity());
        } else {
            FlipboardActivity activity = (FlipboardActivity) fragment.getActivity();
            // Unlike the maintenance branch, the generic error is shown only while the activity is
            // still resumed.
            if (activity == null || !activity.isResumed()) {
                return;
            }

            String msg = activity.getString(R.string.authentication_message_unable_to_connect_to_service);
            DialogLauncher.showErrorDialog(activity, activity.getString(R.string.sign_in_dialog_title), msg, true);
        }
    }
}
