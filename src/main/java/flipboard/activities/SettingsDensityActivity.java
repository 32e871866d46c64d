/*
 * Shows a settings screen with two density rows: one global row tied to the current user's
 * settings, and one row for a single section picked by the "sid" extra. loadSections builds the
 * list of DensitySection groups, and the DensityAdapter created with this activity displays it. A
 * tap calls select on the tapped item, and showOptionsDialog offers the matching set of choices,
 * giving the starting index and value list to DensityChoiceListener. getOptionLabel turns a stored
 * density value into its display text.
 */
package flipboard.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.app.StringIds;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SettingsDensityActivity extends FlipboardActivity implements AdapterView.OnItemClickListener {
	ArrayList<DensitySection> sections;
	SharedPreferences preferences;
	DensityAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the base class already ended the activity, stop here, before any views are inflated
		// or user settings are read.
		if(isFinishing()) {
			return;
		}

		setContentView(LayoutRes.settings_density);

		((FLActionBar) findViewById(Ids.action_bar)).setBackButton(true, true);
		((FLLabelTextView) findViewById(Ids.title_label)).setText(getText(StringIds.settings_density_title));
		ListView listView = (ListView) findViewById(Ids.density_list);

		// Mode 0 is the private mode for app-only preferences.
		preferences = getSharedPreferences("flipboard_settings", MODE_PRIVATE);
		// Must run before the adapter is built so that sections is already filled.
		loadSections();

		adapter = new DensityAdapter(this, (byte) 0);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * A null density means no explicit value: the global row reads as medium and a section row
	 * reads as auto. Any non-null value other than high or low also shows as medium; for example
	 * getOptionLabel(null, false) returns the density_auto text.
	 */
	public static String getOptionLabel(String density, boolean isGlobal) {
		String densityHigh = FlipboardApplication.sInstance.getResources().getString(StringIds.density_high);
		String densityLow = FlipboardApplication.sInstance.getResources().getString(StringIds.density_low);
		String densityMedium = FlipboardApplication.sInstance.getResources().getString(StringIds.density_medium);
		String densityAuto = FlipboardApplication.sInstance.getResources().getString(StringIds.density_auto);

		String description;
		if (density == null) {
			description = isGlobal ? densityMedium : densityAuto;
		} else if (density.equals(Section.densityHigh)) {
			description = densityHigh;
		} else if (density.equals(Section.densityLow)) {
			description = densityLow;
		} else {
			description = densityMedium;
		}
		return description;
	}

	final void loadSections() {
		// Builds a new list instead of appending, so reloading after an activity result does not
		// duplicate rows. The single group holds the global item first, then the section item.
		sections = new ArrayList<>();

		DensitySection defaultSection = new DensitySection(this, getString(StringIds.density_options_title));
		sections.add(defaultSection);

		String userSettingsDensity = FlipboardManager.instance.getCurrentUser().getDensity();
		DensityDefaultItem globalItem = new DensityDefaultItem(this,
				FlipboardApplication.sInstance.getResources().getString(StringIds.density_global_label), userSettingsDensity);
		defaultSection.items.add(globalItem);

		// A missing "sid" falls back to the cover stories section id.
		String sectionId = getIntent().getStringExtra("sid");
		if (sectionId == null) {
			sectionId = "auth/flipboard/coverstories";
		}
		// The section is used without a null check, so the id must resolve to one of the current
		// user's sections.
		Section section = FlipboardManager.instance.getCurrentUser().findSection(sectionId);
		String density = section.getProminence();
		DensityChoiceItem item = new DensityChoiceItem(this,
				StringUtil.format(FlipboardApplication.sInstance.getResources().getString(StringIds.density_section_label_format), section.getTitle()),
				density, section);
		defaultSection.items.add(item);
	}

	final void showOptionsDialog(final Section section, final String density) {
		AlertDialogFragment dialog = new AlertDialogFragment();
		String densityHigh = FlipboardApplication.sInstance.getResources().getString(StringIds.density_high);
		String densityLow = FlipboardApplication.sInstance.getResources().getString(StringIds.density_low);
		String densityMedium = FlipboardApplication.sInstance.getResources().getString(StringIds.density_medium);
		String densityAuto = FlipboardApplication.sInstance.getResources().getString(StringIds.density_auto);

		String[] titles;
		final List<String> settings;

		// A section list has four choices, with null meaning auto; the global list has three, with
		// null meaning medium. The settings and titles arrays stay aligned by position.
		if (section != null) {
			titles = new String[4];
			settings = Arrays.asList(null, Section.densitySmart, Section.densityHigh, Section.densityLow);
			titles[0] = densityAuto;
			titles[1] = densityMedium;
			titles[2] = densityHigh;
			titles[3] = densityLow;
		} else {
			titles = new String[3];
			settings = Arrays.asList(null, Section.densityHigh, Section.densityLow);
			titles[0] = densityMedium;
			titles[1] = densityHigh;
			titles[2] = densityLow;
		}

		// The index comes from the stored value, e.g. Section.densityHigh with a section gives 2
		// and without one gives 1; a value not in the list gives -1.
		int index = settings.indexOf(density);

		dialog.setItems(titles, index);
		dialog.setTitle(FlipboardApplication.sInstance.getString(StringIds.density_options_title));
		// The listener gets the same settings list so that a picked position maps back to the
		// value to store.
		dialog.setListener(new DensityChoiceListener(this, index, section, settings));
		dialog.showInActivity(this, "display_options");
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The row position is passed straight to the adapter, which decides which item reacts.
		adapter.getItemAt(position).onSelected();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 10 rebuilds the rows and refreshes the list; any other code leaves them
		// unchanged.
		if (resultCode == 10) {
			loadSections();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final String getCurrentPageId() {
		return "settings_density";
	}
}
