/*
 * Shows status text for a section with nothing to display. updateMessage picks, in priority order,
 * the no-network message, the loading message, or the section's empty text with a generic
 * fallback. The optional busy view is shown only while loading.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.io.NetworkManager;
import flipboard.service.Section;

public class NoContentView extends LinearLayout {

    private TextView messageView;
    private Section messageSource;
    private FLBusyView busyView;

    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setMessageSource(Section section) {
        this.messageSource = section;
    }

    public final void updateMessage(boolean loading) {
        // Views are looked up on every call, and busyView may be absent from the layout.
        messageView = (TextView) findViewById(Ids.messageView);
        busyView = (FLBusyView) findViewById(Ids.busyView);
        if (!NetworkManager.instance.isNetworkAvailable()) {
            messageView.setText(StringIds.no_network_message);
            if (busyView != null) {
                busyView.setVisibility(GONE);
            }
        } else if (loading) {
            messageView.setText(StringIds.loading_message);
            if (busyView != null) {
                busyView.setVisibility(VISIBLE);
            }
        } else {
            // Needs setMessageSource first, since the section is used here whenever the network is
            // up and nothing is loading.
            if (messageSource.getEmptyText() != null) {
                messageView.setText(messageSource.getEmptyText());
            } else {
                messageView.setText(StringIds.noContent);
            }

            if (busyView != null) {
                busyView.setVisibility(GONE);
            }
        }
    }
}
