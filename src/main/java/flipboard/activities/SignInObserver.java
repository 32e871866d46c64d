/*
 * Observer that SignInFragment passes to completeLogin for connect flows. The event's observed
 * object is the manager and its message is the signed-in Section; both go to the UI thread in a
 * SignInAccountRunnable, which later calls openSectionAndFinish.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;

import flipboard.service.DialogLauncher;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class SignInObserver implements flipboard.util.Observer {
    final SignInFragment fragment;

    SignInObserver(SignInFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens fragment.section only when startSectionAfterSuccess is set, so the section must be
     * non-null then. Afterwards it finishes the activity, or calls showAlertDialog with "loading"
     * when the fragment keeps the activity open.
     */
    void openSectionAndFinish(FlipboardActivity activity) {
        if (fragment.startSectionAfterSuccess) {
            Bundle args = new Bundle();
            args.putString("source", "serviceSignIn");
            args.putString("serviceIdentifier", "facebook");
            Intent intent = fragment.section.createIntent(activity, args);
            intent.putExtra("update_section_if_needed", true);
            activity.startActivity(intent);
        }
        if (fragment.finishActivityOnComplete) {
            activity.finish();
        } else {
            DialogLauncher.showAlertDialog(activity, "loading");
        }
    }

    @Override
    public final void onEvent(Object observed, Object message, Object args) {
        FlipboardManager manager = (FlipboardManager) observed;
        manager.postToUiThread(new SignInAccountRunnable(this, (Section) message, manager));
    }
}
