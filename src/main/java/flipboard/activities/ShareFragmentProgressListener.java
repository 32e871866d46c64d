/*
 * Share callbacks that show the fragment's progress indicator on start and hide it on finish.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.Ids;
import flipboard.util.AndroidUtil;

class ShareFragmentProgressListener implements ShareCallbacks {
    final ShareFragment fragment;

    ShareFragmentProgressListener(ShareFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        View progressView = this.fragment.getView().findViewById(Ids.progress_indicator);
        // A layout with no progress indicator is left alone, and the visibility is set only when
        // it differs from the current one.
        if(progressView != null) {
            AndroidUtil.setVisibilityIfChanged(progressView, View.GONE);
        }
    }

    @Override
    public void onStart() {
        View progressView = this.fragment.getView().findViewById(Ids.progress_indicator);
        if(progressView != null) {
            AndroidUtil.setVisibilityIfChanged(progressView, View.VISIBLE);
        }
    }
}
