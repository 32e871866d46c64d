/*
 * Lists the push notification types from the shared config as toggle rows. Each type is paired
 * with its configured default, or null when none exists. Rows and clicks resolve the current value
 * the same way: the activity's saved setting, then that default, then true. A click flips the
 * value, stores it in the activity's settings, updates the row's check box and sets
 * settingsChanged.
 */
package flipboard.activities;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import flipboard.app.R;
import flipboard.gui.FLLabelTextView;
import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

final class NotificationSettingsAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final NotificationSettingsActivity activity;
    List<Pair<String, Boolean>> entries;

    public NotificationSettingsAdapter(NotificationSettingsActivity activity) {
        this.activity = activity;
        List<String> notificationTypes = FlipboardManager.instance.getConfig().pushNotificationSettings;
        JsonObject defaults = FlipboardManager.instance.getConfig().pushNotificationSettingsDefaults;
        // With no configured types, the list is empty and getCount returns zero.
        this.entries = new ArrayList<>(notificationTypes != null ? notificationTypes.size() : 0);
        if (notificationTypes != null) {
            for (String type : notificationTypes) {
                // A null default means none was configured, and getView and onItemClick treat it
                // as enabled.
                this.entries.add(new Pair<>(type, defaults != null && defaults.has(type) ? defaults.getBoolean(type) : null));
            }
        }
    }

    public final int getCount() {
        return this.entries.size();
    }

    private Pair<String, Boolean> getEntry(int position) {
        return this.entries.get(position);
    }

    public final Object getItem(int position) {
        return getEntry(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder viewHolder;
        Pair<String, Boolean> entry = getEntry(position);
        // Recycled rows carry their holder in the view tag, so findViewById runs only on first
        // inflation.
        if (convertView != null) {
            viewHolder = (NotificationViewHolder) convertView.getTag();
        } else {
            View itemView = View.inflate(this.activity, R.layout.settings_item, null);
            viewHolder = new NotificationViewHolder(this.activity, (byte) 0);
            viewHolder.label = (FLLabelTextView) itemView.findViewById(R.id.settings_item_title);
            viewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.settings_item_check_box);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            // The box is not clickable, so taps reach onItemClick, which owns the toggle.
            viewHolder.checkBox.setClickable(false);
            itemView.setTag(viewHolder);
            convertView = itemView;
        }
        String title = FlipboardManager.instance.resolve(entry.first);
        viewHolder.label.setText(title);
        // Example: a type with default false and no saved setting shows unchecked, and a type
        // without a default shows checked.
        boolean value = this.activity.notificationSettings.getBooleanOr(entry.first, entry.second != null ? entry.second.booleanValue() : true);
        viewHolder.checkBox.setChecked(value);
        return convertView;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        boolean enabled = true;
        Pair<String, Boolean> entry = getEntry(position);
        // Reads the same resolved value getView shows and stores its negation, so a displayed true
        // becomes an explicit false.
        if (this.activity.notificationSettings.getBooleanOr(entry.first, entry.second != null ? entry.second.booleanValue() : true)) {
            enabled = false;
        }
        this.activity.notificationSettings.set(entry.first, Boolean.valueOf(enabled));
        ((NotificationViewHolder) view.getTag()).checkBox.setChecked(enabled);
        this.activity.settingsChanged = true;
    }
}
