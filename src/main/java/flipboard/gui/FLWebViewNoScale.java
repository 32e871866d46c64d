/*
 * A web view that skips the font-size preference, because FLWebView's init calls this override
 * during construction.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;

public class FLWebViewNoScale extends FLWebView {

    public FLWebViewNoScale(Context context) {
        super(context);
    }

    public FLWebViewNoScale(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected final void applyTextZoom(WebSettings settings) {
        // no-op
    }
}
