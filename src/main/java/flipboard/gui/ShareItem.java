/*
 * Base model for author and comment rows, holding display strings and an author summary.
 * Subclasses set the fields and then call fillImageIfMissing.
 */
package flipboard.gui;

import flipboard.model.FeedItemSummary;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;

public class ShareItem {
    /**
     * Click and menu listeners use this to open the author's section or link menu.
     */
    public FeedItemSummary  authorItem;
    public String           imageUrl;
    public String           title;
    public String           subtitle;
    public String           sectionIdentifier;
    public String           sourceUrl;

    /**
     * With no image and a section id other than "flipboard", takes the service config's valueText;
     * a null valueText leaves imageUrl null. An existing image or a null id means no change.
     */
    protected final void fillImageIfMissing() {
        if ((this.imageUrl == null) && (this.sectionIdentifier != null)
                && (!this.sectionIdentifier.equals("flipboard"))) {
            ServiceConfig serviceConfig = FlipboardManager.instance.getServiceConfig(this.sectionIdentifier);
            if (serviceConfig.valueText != null)
                this.imageUrl = serviceConfig.valueText;
            else
                this.imageUrl = null;
        }
    }
}
