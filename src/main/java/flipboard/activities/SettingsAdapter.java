/*
 * List adapter that lays the settings activity's sections end to end as one list. getCount adds up
 * every section's items, headers included, and getItemAt turns a flat position back into the item.
 * getView builds either a header view or a row view, according to isHeader, and binds row text,
 * checkbox state from prefs2, and an optional image. The two view types keep recycling within one
 * layout.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.ScaleType;
import flipboard.gui.TextSegmentTarget;
import flipboard.util.AndroidUtil;

import java.util.Iterator;

class SettingsAdapter extends BaseAdapter {
    final SettingsActivity activity;

    private SettingsAdapter(SettingsActivity activity) {
        super();
        this.activity = activity;
    }

    SettingsAdapter(SettingsActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getCount() {
        // Headers are counted as rows: sections of 2 and 5 items give 7.
        int count = 0;
        Iterator iterator = this.activity.sections.iterator();
        while(iterator.hasNext()) {
            SettingSection section = (SettingSection) iterator.next();
            count = section.items.size() + count;
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    // Maps a flat list position to the item inside its section
    public SettingItem getItemAt(int position) {
        // Each skipped section's size is subtracted until position fits inside a section. Example:
        // sizes 2 and 5 with position 4; 4 is not below 2, so it becomes 2 and the second section
        // returns its item 2. A position past the end returns null.
        int found = 0;
        Object item = null;
        int index = 0;
        while(index < this.activity.sections.size()) {
            if(found != 0) {
                break;
            }

            SettingSection section = (SettingSection) this.activity.sections.get(index);
            if(section.items.size() > position) {
                item = section.items.get(position);
                found = 1;
            }
            else {
                position -= section.items.size();
            }

            ++index;
        }

        return ((SettingItem)item);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Header views are type 0 and rows type 1, matching the count of 2 below.
        return (this.getItemAt(position)).isHeader ? 0 : 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SettingItem item = this.getItemAt(position);
        if(item.isHeader) {
            if(view == null) {
                // Recycled views are reused without reinflating; the view type keeps header and
                // row layouts apart.
                view = this.activity.getLayoutInflater().inflate(LayoutRes.settings_header, null);
            }

            FLLabelTextView headerView = (FLLabelTextView) view.findViewById(Ids.header_title);
            if(headerView != null) {
                headerView.setText(item.title.toUpperCase());
            }
        }
        else {
            if(view == null) {
                view = this.activity.getLayoutInflater().inflate(LayoutRes.settings_row, null);
            }

            TextSegmentTarget titleView = (TextSegmentTarget) view.findViewById(Ids.row_title);
            if(titleView != null) {
                titleView.setText(item.title);
                TextSegmentTarget subtitleView = (TextSegmentTarget) view.findViewById(Ids.row_subtitle);
                if(subtitleView != null) {
                    // A null subtitle hides the subtitle view entirely, so a recycled row does not
                    // keep the previous row's text.
                    String subtitle = item.getSubtitle();
                    if(subtitle != null) {
                        subtitleView.setText(subtitle);
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                    else {
                        subtitleView.setVisibility(View.GONE);
                    }
                }

                CheckBox checkBox = (CheckBox) view.findViewById(Ids.row_checkbox);
                if(item.hasCheckBox) {
                    checkBox.setVisibility(View.VISIBLE);
                    // The checkbox shows prefs2's stored value, falling back to defaultValue. The
                    // listener is replaced on each bind so it targets this item.
                    checkBox.setChecked(this.activity.prefs2.getBoolean(item.prefKey, item.defaultValue));
                    checkBox.setOnClickListener(new SettingCheckListener(this, item, checkBox));
                }
                else {
                    // Removing the listener stops a reused checkbox from writing the previous
                    // item's key.
                    checkBox.setOnClickListener(null);
                    checkBox.setVisibility(View.INVISIBLE);
                }

                FLImageView imageView = (FLImageView) view.findViewById(Ids.row_image);
                if(item.imageUrl != null) {
                    imageView.setScaleMode(ScaleType.FIT);
                    imageView.setImageUrl(item.imageUrl);
                    AndroidUtil.setVisibilityIfChanged(imageView, View.VISIBLE);
                }
                else {
                    AndroidUtil.setVisibilityIfChanged(imageView, View.GONE);
                }
            }
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }
}
