/*
 * List adapter for the dream settings screen with exactly two rows: a header at position 0 and, at
 * position 1, a row showing the fetch-items label and the label of the current fetch mode. It
 * reads fetchMode and modeLabels from the owning FlipboardDreamSettings, so calling
 * notifyDataSetChanged after a mode change redraws the subtitle.
 */
package flipboard.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.TextSegmentTarget;

final class DreamSettingsAdapter extends BaseAdapter {
	private final FlipboardDreamSettings settings;

	DreamSettingsAdapter(FlipboardDreamSettings settings) {
		this.settings = settings;
	}

	@Override
	public final int getCount() {
		return 2;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		// Separate view types stop the list from passing a header view as convertView for the
		// settings row, and the reverse.
		return position == 0 ? 0 : 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = this.settings.getLayoutInflater().inflate(LayoutRes.dreamSettingsHeader, null);
			}
			((TextSegmentTarget) convertView.findViewById(Ids.headerText)).setText("");
		} else if (position == 1) {
			// The row is inflated afresh on each call, whatever convertView holds.
			convertView = this.settings.getLayoutInflater().inflate(LayoutRes.settings_row, null);
			TextSegmentTarget title = (TextSegmentTarget) convertView.findViewById(Ids.row_title);
			TextSegmentTarget value = (TextSegmentTarget) convertView.findViewById(Ids.row_subtitle);
			title.setText(this.settings.getResources().getString(StringIds.dreamFetchItemsLabel));
			// modeLabels is indexed by the mode's ordinal, e.g. ALWAYS (ordinal 1) uses
			// modeLabels[1].
			value.setText(this.settings.getResources().getString(
					this.settings.modeLabels[this.settings.fetchMode.ordinal()]));
			value.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
}
