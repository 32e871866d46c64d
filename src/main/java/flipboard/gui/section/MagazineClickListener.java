/*
 * Opens the first feed summary attached to a tapped comment as a section. The summary becomes a
 * new Section, and its intent is built with a "magazine-like" source extra. The section is queued
 * as pending on the current user when the user does not already have it. The comments fragment is
 * then dismissed before the new activity starts.
 */
package flipboard.gui.section;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import flipboard.activities.FlipboardActivity;
import flipboard.model.Comment;
import flipboard.model.FeedItemSummary;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.List;

final class MagazineClickListener implements View.OnClickListener {
    final ItemAdapter adapter;
    final Comment item;

    MagazineClickListener(ItemAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.item = comment;
    }

    @Override
    public final void onClick(View v) {
        FlipboardActivity activity = this.adapter.section.getFlipboardActivity();
        List<FeedItemSummary> summaries = this.item.summaries;
        Section section = null;
        // A null or empty summary list leaves section null, so the tap does nothing.
        FeedItemSummary summary = (summaries == null || summaries.isEmpty()) ? null : (FeedItemSummary) summaries.get(0);
        if (summary != null) {
            section = new Section(summary);
        }
        // Both an attached activity and a section are required; without either, the click is
        // ignored.
        if (activity != null && section != null) {
            Bundle extras = new Bundle();
            extras.putString("source", "magazine-like");
            Intent i = section.createIntent(activity, extras);
            // The lookup by section key keeps a section the user already has from being added
            // again.
            if (FlipboardManager.instance.getCurrentUser().findSection(section.getSectionKey()) == null) {
                FlipboardManager.instance.getCurrentUser().addPendingSection(section);
            }
            this.adapter.section.dismiss();
            this.adapter.section.startActivity(i);
        }
    }
}
