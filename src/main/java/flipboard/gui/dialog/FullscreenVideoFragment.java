/*
 * Hosts a web page's fullscreen video view in a no-title fullscreen dialog fragment.
 * showCustomView must hand over the view and its callback before the fragment's view is built,
 * because onCreateView only adds a view it already holds. If no view is held by then, the fragment
 * removes itself. hideCustomView, also run from onStop, detaches the view and tells the callback
 * it is hidden, so leaving the screen ends fullscreen playback.
 */
package flipboard.gui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

public final class FullscreenVideoFragment extends BaseDialogFragment {
    View customView;
    WebChromeClient.CustomViewCallback viewCallback;
    ViewGroup container;

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, flipboard.app.ThemeRes.fullscreen_theme);

        setRetainInstance(false);
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(flipboard.app.LayoutRes.fullscreen_video, container, true);
        this.container = (ViewGroup) view.findViewById(flipboard.app.Ids.video_container);
        if (this.customView != null) this.container.addView(customView);
        return view;
    }

    public final void onViewCreated(View view, Bundle savedInstanceState) {
        if (this.customView == null)
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
    }

    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view is held at a time. A second request is refused at once by reporting
        // it hidden through its own callback, and the first view stays in place.
        if (this.customView != null) {
            callback.onCustomViewHidden();
        } else {
            this.customView = view;
            this.viewCallback = callback;
        }
    }

    public final void hideCustomView() {
        if (this.customView != null) {
            this.container.removeView(this.customView);
            // The field is cleared before the callback runs, so a repeat call does nothing, such
            // as onStop after an explicit hide.
            this.customView = null;
            this.viewCallback.onCustomViewHidden();
        }
    }

    public final void onStop() {
        this.hideCustomView();
        super.onStop();
    }
}
