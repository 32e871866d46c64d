/*
 * Shows the About text in a single TextView built in code, followed by the config's terms and
 * privacy links, each after a blank line, with web URLs made clickable.
 */
package flipboard.activities;

import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

import flipboard.app.StringIds;
import flipboard.model.AppConfig;

/**
 * The About page of the settings: the app's terms and privacy links from the config.
 */
public class AboutActivity extends FlipboardActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig config = service.getConfig();
        StringBuilder text = new StringBuilder(getString(StringIds.about));
        // A null link is skipped, so with both links null only the about text shows; when both are
        // present the terms link comes before the privacy link.
        for (String url : new String[]{config.termsUrl, config.privacyUrl}) {
            if (url != null) {
                text.append("\n\n").append(url);
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        Linkify.addLinks(view, Linkify.WEB_URLS);
        setContentView(view);
    }
}
