/*
 * Builds the mute list screen from the activity's mute metadata and writes the user's changes
 * back. The constructor adds a header and a sorted block of MuteItem rows for muted authors, then
 * a second block for topics keyed by the cover stories section, and keeps each block in its own
 * list. Rows mix HeaderItem and MuteItem objects, so getView and isEnabled branch on type. Check
 * box clicks only flag items; nothing is sent until saveChanges batches the flagged items into
 * mute and unmute calls on the data manager.
 */
package flipboard.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLImageView;
import flipboard.gui.TextSegmentTarget;
import flipboard.model.Author2;
import flipboard.model.ServiceConfig;
import flipboard.service.Section;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MuteListAdapter extends ArrayAdapter<Object> {
    final MuteActivity activity;
    /**
     * Both lists stay null when their group is empty, and saveChanges then skips that pass.
     */
    List<MuteItem> mutedTopics;
    List<MuteItem> mutedUsers;

    /**
     * Collects items whose changed flag is set, clearing the flag as it goes so a second call
     * sends nothing again, and splits them by checked state. Lists are created lazily, so a data
     * manager call is made only for a non-empty batch. For example, if two authors were unchecked
     * and none rechecked, only unmuteAuthors runs, with both entries.
     */
    final void saveChanges() {
        List<Author2> unmuteList = null;
        List<Author2> muteList = null;
        if (this.mutedUsers != null) {
            for (MuteItem item : this.mutedUsers) {
                if (item.changed) {
                    item.changed = false;
                    if (item.checked) {
                        if (muteList == null) {
                            muteList = new ArrayList<>();
                        }
                        muteList.add(item.entry);
                    } else {
                        if (unmuteList == null) {
                            unmuteList = new ArrayList<>();
                        }
                        unmuteList.add(item.entry);
                    }
                }
            }
            if (muteList != null) {
                // Authors are sent with a null section, while the topic calls below pass the cover
                // stories id.
                this.activity.dataManager.muteAuthors(muteList, null);
            }
            if (unmuteList != null) {
                this.activity.dataManager.unmuteAuthors(unmuteList, null);
            }
        }
        if (this.mutedTopics != null) {
            List<Author2> topicsToUnmute = null;
            List<Author2> topicsToMute = null;
            for (MuteItem topic : this.mutedTopics) {
                if (topic.changed) {
                    topic.changed = false;
                    if (topic.checked) {
                        if (topicsToMute == null) {
                            topicsToMute = new ArrayList<>();
                        }
                        topicsToMute.add(topic.entry);
                    } else {
                        if (topicsToUnmute == null) {
                            topicsToUnmute = new ArrayList<>();
                        }
                        topicsToUnmute.add(topic.entry);
                    }
                }
            }
            if (topicsToMute != null) {
                this.activity.dataManager.muteAuthors(topicsToMute, Section.COVER_STORIES_ID);
            }
            if (topicsToUnmute != null) {
                this.activity.dataManager.unmuteAuthors(topicsToUnmute, Section.COVER_STORIES_ID);
            }
        }
    }

    MuteListAdapter(MuteActivity activity) {
        super(activity, 0, 0);
        this.activity = activity;
        // The authors header is added only when muted authors exist, so an empty group gets no
        // header.
        if (activity.muteList.metadata.items.size() > 0) {
            add(new HeaderItem(this, activity.getString(R.string.section_list_muted_authors_header)));
            this.mutedUsers = buildItems(activity.muteList.metadata.items);
        }
        // A missing key and an empty list both leave mutedTopics null and add no header.
        List<Author2> topics = activity.muteList.metadata.keyedItems.get(Section.COVER_STORIES_ID);
        if (topics != null && topics.size() > 0) {
            add(new HeaderItem(this, StringUtil.format(activity.getString(R.string.section_list_muted_topics_header), activity.getString(R.string.app_name))));
            this.mutedTopics = buildItems(topics);
        }
    }

    /**
     * Wraps the entries in MuteItem rows, sorts them by title ignoring case, and appends them
     * right after the header just added. Returns the same list so saveChanges can walk it.
     */
    private List<MuteItem> buildItems(List<Author2> entries) {
        List<MuteItem> items = new ArrayList<>(entries.size());
        for (Author2 entry : entries) {
            items.add(new MuteItem(this, entry));
        }
        Collections.sort(items, new NameComparator(this));
        for (MuteItem item : items) {
            add(item);
        }
        return items;
    }

    /**
     * Inflates a fresh view on every call, ignoring convertView, and picks the layout by row type.
     * Any other object type yields a null view.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService("layout_inflater");
        Object o = getItem(position);
        if (o instanceof HeaderItem) {
            convertView = inflater.inflate(R.layout.section_list_group_header, null);
            ((TextSegmentTarget) convertView.findViewById(R.id.profile_group_item_header_title)).setText(((HeaderItem) o).title.toUpperCase());
        } else if (o instanceof MuteItem) {
            MuteItem muteItem = (MuteItem) o;
            convertView = inflater.inflate(R.layout.mute_list_item, null);
            // The icon comes from the service config looked up by the entry key, and it is set
            // only when the view has an icon and the config has placeholderText.
            ServiceConfig serviceConfig = this.activity.service.getServiceConfig(muteItem.entry.key);
            FLImageView icon = (FLImageView) convertView.findViewById(R.id.section_list_item_icon);
            if (!(icon == null || serviceConfig.placeholderText == null)) {
                icon.setImageUrl(serviceConfig.placeholderText);
            }
            ((TextSegmentTarget) convertView.findViewById(R.id.section_list_item_title)).setText(muteItem.getTitle());
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
            // Binds the box to the stored state, so toggles survive the row being rebuilt on
            // scroll.
            checkBox.setChecked(((MuteItem) o).checked);
            checkBox.setOnClickListener(new CheckBoxClickListener(this, muteItem, checkBox));
        } else {
            convertView = null;
        }
        return convertView;
    }

    public final boolean isEnabled(int position) {
        // Header rows are disabled, so only mute rows can be selected.
        return getItem(position) instanceof MuteItem;
    }
}
