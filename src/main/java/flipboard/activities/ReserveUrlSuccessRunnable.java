/*
 * Applies a reserved short URL on the UI thread. It stores the URL as the fragment's link and
 * records it in the attachments map. The view is then updated: the preview is refreshed, the
 * spinner hidden, and for Twitter the URL is appended to the text.
 */
package flipboard.activities;

import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import flipboard.app.Ids;
import flipboard.json.JsonObject;

final class ReserveUrlSuccessRunnable implements Runnable {

    final ReserveUrlCallback parent;
    final JsonObject result;

    ReserveUrlSuccessRunnable(ReserveUrlCallback parent, JsonObject result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public final void run() {
        parent.composeFragment.linkUrl = result.getString("result");
        // Creates the attachments map on first use. Later reservations add to the same map.
        if (parent.composeFragment.attachments == null) {
            parent.composeFragment.attachments = new HashMap<String, String>();
        }
        // Keys the map by the short URL and stores the long URL as the value.
        // ImageUploadSuccessRunnable later looks up and removes entries by that short URL.
        parent.composeFragment.attachments.put(parent.composeFragment.linkUrl, parent.longUrl);

        View view = parent.composeFragment.getView();
        // If the fragment has no view, only the fragment state changes, and the text and preview
        // are left alone.
        if (view != null) {
            parent.composeFragment.updateLinkPreview(view);

            view.findViewById(Ids.linkProgress).setVisibility(View.GONE);

            // If sharing to Twitter, attach the link directly to the text.
            TextView text = (TextView) view.findViewById(Ids.composeText);
            if ("twitter".equals(parent.composeFragment.serviceName)) {
                // A leading space separates the URL from text already in the field.
                text.append(" " + parent.composeFragment.linkUrl);
            }
        }
    }

}
