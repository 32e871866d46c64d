/*
 * Posted by SectionStatusListener when the notifications refresh ends with no items, so the drawer
 * leaves its loading state.
 */
package flipboard.activities;

import android.view.View;

import flipboard.app.R;

/** Hides the loading indicator and shows the "no content" message. */
final class HideLoadingRunnable implements Runnable {
    final SectionStatusListener listener;

    HideLoadingRunnable(SectionStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        this.listener.adapter.drawerActivity.busyView.setVisibility(View.GONE);
        this.listener.adapter.drawerActivity.emptyText.setText(R.string.flap_no_content);
    }
}
