/*
 * Facebook session status callback that forwards each state change, with its exception, to
 * SignInFragment.onSessionStateChanged, where the sign-in steps are decided.
 */
package flipboard.activities;

import com.facebook.Session;
import com.facebook.SessionState;

final class SessionStatusCallback implements Session.StatusCallback {
    final SignInFragment fragment;

    SessionStatusCallback(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void call(Session session, SessionState state, Exception exception) {
        fragment.onSessionStateChanged(session, state, exception);
    }
}
