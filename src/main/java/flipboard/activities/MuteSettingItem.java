/*
 * Settings row that opens MuteActivity; its subtitle gives a count taken from the current user's
 * stored state.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.app.StringIds;
import flipboard.model.DataRecord;
import flipboard.service.Section;
import flipboard.util.StringUtil;

import java.util.List;

class MuteSettingItem extends SettingItem {
    final SettingsActivity activity;

    MuteSettingItem(SettingsActivity activity, String title) {
        super(activity, title);
        this.activity = activity;
    }

    @Override
    String getSubtitle() {
        // The count adds the metadata items to the list stored under the cover-stories key. Either
        // part may be missing, and a missing part counts as zero.
        int count = 0;
        DataRecord record = this.activity.service.getCurrentUser().copyUserState().state;
        if(record.metadata != null) {
            if(record.metadata.items != null) {
                count = record.metadata.items.size();
            }
            if(record.metadata.keyedItems != null) {
                List authors = record.metadata.keyedItems.get(Section.COVER_STORIES_ID);
                if(authors != null) {
                    count += authors.size();
                }
            }
        }
        // Zero picks the none string and one the single string; larger counts use the plural
        // string formatted with the number. For example, 2 items plus 1 keyed entry gives 3 and
        // the plural text.
        return count > 0 ? StringUtil.format(this.activity.getResources().getString((count == 1 ? StringIds.mute_summary_single : StringIds.mute_summary_plural)), Integer.valueOf(count)) : this.activity.getResources().getString(StringIds.mute_summary_none);
    }

    @Override
    public void onSelected() {
        this.activity.startActivity(new Intent(this.activity, MuteActivity.class));
    }
}
