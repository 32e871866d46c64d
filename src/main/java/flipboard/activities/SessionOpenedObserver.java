package flipboard.activities;

final class SessionOpenedObserver implements flipboard.util.Observer {
    final SignInFragment fragment;

    SessionOpenedObserver(SignInFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(Object observable, Object arg1, Object arg2) {
        fragment.manager.postToUiThread(new SignInSucceededRunnable(this));
    }
}
