/*
 * Result handler passed to ShareHelper.composeAndShare. Success logs one successful share event
 * per source account and posts ShareFinishTask. An error logs failure events and, if the fragment
 * is still attached, posts ShareErrorToastTask. Cancel posts ShareCancelTask. Every UI action goes
 * through postToUiThread.
 */
package flipboard.activities;

import android.support.v4.app.FragmentActivity;

import flipboard.io.UsageEvent;
import flipboard.json.JsonObject;
import flipboard.service.CancelableCallback;
import flipboard.service.FlipboardManager;

import java.util.Set;

final class ShareResultCallback implements CancelableCallback {
    final ShareMagazineFragment fragment;
    /**
     * Service summaries of the accounts that had share targets. The loops cast this raw set back
     * to a set of strings.
     */
    final Set accounts;

    ShareResultCallback(ShareMagazineFragment fragment, Set<String> accounts) {
        this.fragment = fragment;
        this.accounts = accounts;
    }

    public final void onSuccess(JsonObject result) {
        // One tracking event is sent per source account, with the item count, section id and
        // reference link of the fragment's magazine.
        for (String account : (Set<String>) this.accounts) {
            UsageEvent.trackSectionShare(true, this.fragment.numItems, this.fragment.magazine.sectionId, this.fragment.referenceLink, account);
        }
        FlipboardManager.instance.postToUiThread(new ShareFinishTask(this));
    }

    public final void onError(String message) {
        for (String account : (Set<String>) this.accounts) {
            UsageEvent.trackSectionShare(false, this.fragment.numItems, this.fragment.magazine.sectionId, this.fragment.referenceLink, account);
        }
        // The activity is captured before posting. When it is null the fragment is detached and no
        // toast is posted.
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            FlipboardManager.instance.postToUiThread(new ShareErrorToastTask(this, activity));
        }
    }

    public final void cancel() {
        FlipboardManager.instance.postToUiThread(new ShareCancelTask(this));
    }
}
