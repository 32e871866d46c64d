/*
 * Observer that SignInFragment passes to loginWithGoogle. Whatever event it receives, it posts a
 * SignInSucceededRunnable to the UI thread.
 */
package flipboard.activities;

final class SessionOpenedObserver implements flipboard.util.Observer {
    final SignInFragment fragment;

    SessionOpenedObserver(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object observed, Object message, Object args) {
        fragment.manager.postToUiThread(new SignInSucceededRunnable(this));
    }
}
