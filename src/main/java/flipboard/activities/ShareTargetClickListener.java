/*
 * Opens the section chosen from a list of share targets, logs the tap, and closes the picker. Each
 * clicked view carries its FeedItem2 as its tag. The section is taken from the current user when
 * the item's id matches one, and built from the item's fields otherwise.
 */
package flipboard.activities;

import android.view.View;

import flipboard.model.DialogStyle;
import flipboard.model.FeedItem2;
import flipboard.model.UsageAction;
import flipboard.model.UsageEvent;
import flipboard.model.UsageKey;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

final class ShareTargetClickListener implements View.OnClickListener {

    final AlsoFlippedFragment picker;

    ShareTargetClickListener(AlsoFlippedFragment picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(View view) {
        FeedItem2 item = (FeedItem2) view.getTag();
        Section section = null;
        // The lookup is skipped when the item has no section id. It can also return null when the
        // user has no section with that id.
        if (item.sectionId != null) {
            section = FlipboardManager.instance.getCurrentUser().findSection(item.sectionId);
        }
        if (section == null) {
            // The fallback Section is built from the item's URL, source, service key and feed
            // name, with false as the last argument.
            section = new Section(item.rawUrl, item.sourceUrl, item.serviceKey, item.feedName,
                    false);
        }
        picker.openSection(section);

        UsageEvent event = new UsageEvent(UsageAction.flip_response_also_flipped_tap, DialogStyle.alert);
        // The event records which section was opened and which item the picker was shown for.
        event.setEnumAttribute(UsageKey.target_id, section.getActiveId());
        event.setEnumAttribute(UsageKey.item_id, picker.fromItemId);
        event.submitAsync();

        // The picker is dismissed only after the section has been opened and the event submitted.
        picker.dismiss();
    }

}
