/*
 * Shows a hint page: the launching intent's extra_url is loaded into a web view driven by
 * HintWebViewClient. When extra_title is present it labels the action bar, and leaving the screen
 * plays the exit animation.
 */
package flipboard.activities;

import android.os.Bundle;

import flipboard.app.AnimRes;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLWebView;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;

public class LightBoxHintActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackEnabled = false;
        setContentView(LayoutRes.light_box_hint_fragment);
        FLActionBar actionBar = getToolbar();
        actionBar.setBackButton(true, true);
        Bundle extras = getIntent().getExtras();
        if (extras == null) { // no hint to show
            finish();
            return;
        }
        // The title is optional; without extra_title the action bar title is left as the layout
        // sets it.
        if (extras.containsKey("extra_title")) {
            String title = extras.getString("extra_title");
            TextSegmentTarget titleTextView = (TextSegmentTarget) actionBar.findViewById(Ids.lightbox_title);
            titleTextView.setText(title);
        }
        String url = extras.getString("extra_url");
        FLWebView webView = (FLWebView) findViewById(Ids.web_view);
        webView.setWebViewClient(new HintWebViewClient(this, this));
        webView.loadUrl(url);
    }

    @Override
    protected final void onBackPressedComplete() {
        // Leaving plays no enter animation and uses the more-activity exit animation.
        overridePendingTransition(0, AnimRes.more_activity_exit);
    }
}
