/*
 * Clickable span for a linked item inside text: a click opens a Section built from the item, and
 * drawing takes its color and weight from the item, with both steps reduced on China builds.
 */
package flipboard.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.app.ColorRes;
import flipboard.model.FeedItemSummary;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class ShareLinkSpan extends ClickableSpan {
    final FeedItemSummary linkItem;
    final Bundle extras;
    final Context context;

    ShareLinkSpan(FeedItemSummary linkItem, Bundle extras, final Context context) {
        this.linkItem = linkItem;
        this.extras = extras;
        this.context = context;
    }

    @Override
    public final void onClick(View widget) {
        // Clicks do nothing while the SocialHelper manager's display state is active, or on a
        // China build.
        if (!SocialHelper.manager.isDisplayStateActive() && !FlipboardManager.isChinaBuild) {
            SocialHelper.openSection(new Section(linkItem), widget.getContext(), extras);
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        if (!FlipboardManager.isChinaBuild) {
            // A non-zero position value is used directly as the text color, otherwise the
            // link_text color resource; China builds keep the paint's existing color.
            ds.setColor(linkItem.position != 0 ? linkItem.position : context.getResources().getColor(ColorRes.link_text));
        }
        // Bold when isLoaded is set, normal otherwise, on every build.
        ds.setTypeface(linkItem.isLoaded ? SocialHelper.manager.boldTypeface : SocialHelper.manager.normalTypeface);
    }
}
