/*
 * Clickable text span that opens a section built from a FeedItemSummary and draws the link in the
 * given color.
 */
package flipboard.util;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import flipboard.model.FeedItemSummary;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class TextLinkSpan extends ClickableSpan {
    final FeedItemSummary profile;
    final Bundle args;
    final int linkColor;

    TextLinkSpan(FeedItemSummary profile, Bundle args, int linkColor){
        this.profile = profile;
        this.args = args;
        this.linkColor = linkColor;
    }


    @Override
    public final void onClick(View view) {
        // Clicks do nothing while the display state is active or on the China build. On the China
        // build the link color is not applied either.
        if ((SocialHelper.manager.isDisplayStateActive()) || FlipboardManager.isChinaBuild) {
            return;
        }
        Section section = new Section(profile);
        SocialHelper.openSection(section, view.getContext(), args);
        // The view is tagged true only after a section was opened; an ignored click leaves the tag
        // unchanged.
        view.setTag(true);
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        if (!FlipboardManager.isChinaBuild) {
            paint.setColor(this.linkColor);
        }
    }
}
