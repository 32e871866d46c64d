/*
 * Shows and edits the settings of one linked account by reflection: the "account_id" extra names a
 * class in flipboard.settings, and each of that class's public fields becomes a row under
 * settings_container. Boolean fields get a checkbox and enum fields a value label, each with its
 * own listener. The static setters store a new value into the static field and then call
 * Settings.onChange. Row labels come from the class's STRINGS map of string resource ids.
 */
package flipboard.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import flipboard.app.Ids;
import flipboard.app.LayoutRes;
import flipboard.gui.FLImageView;
import flipboard.gui.FLLabelTextView;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.actionbar.FLActionBar;
import flipboard.settings.Settings;
import flipboard.util.Logger;
import flipboard.util.StringUtil;

import java.lang.reflect.Field;
import java.util.Map;

public class ServiceSettingsActivity extends FlipboardActivity {
	SharedPreferences settingsPrefs;
	Class settingsClass;
	private String accountId;
	private ViewGroup settingsContainer;

	/**
	 * Static entry points that expose the private helpers to code holding an activity reference.
	 */
	static Object getSettingValue(Field field) {
		return readSettingValue(field);
	}

	static String getEnumLabel(ServiceSettingsActivity activity, Class type, Object value) {
		return activity.formatEnumLabel(type, value);
	}

	static String getLabel(ServiceSettingsActivity activity, String key) {
		return activity.lookupLabel(key);
	}

	// store a new value for a setting and notify listeners
	static void setSettingValue(ServiceSettingsActivity activity, Field field, Object value) {
		// The fields are static, hence the null target; onChange runs only after a successful
		// store, and any failure is logged with the field and value and otherwise ignored.
		try {
			field.set(null, value);
			Settings.onChange(activity.settingsClass, field.getName());
		} catch (Exception e) {
			Logger.mainLogger.warn("Failed to set setting %s to %s", field, value);
		}
	}

	// store a new flag for a setting and notify listeners
	static void setSettingFlag(ServiceSettingsActivity activity, Field field, boolean value) {
		try {
			field.setBoolean(null, value);
			Settings.onChange(activity.settingsClass, field.getName());
		} catch (Exception e) {
			Logger.mainLogger.warn("Failed to set setting %s to %s", field, Boolean.valueOf(value));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}

		Bundle args = getIntent().getExtras();
		if (args == null) { // no account to show
			finish();
			return;
		}

		setContentView(LayoutRes.service_settings);
		FLActionBar actionBar = getToolbar();
		actionBar.setBackButton(true, true);

		FLLabelTextView userName = (FLLabelTextView) findViewById(Ids.account_name);
		userName.setText(args.getString("account_name"));
		FLImageView userImage = (FLImageView) findViewById(Ids.account_image);
		userImage.setImageUrl(args.getString("account_image"));
		FLLabelTextView userHandle = (FLLabelTextView) findViewById(Ids.account_username);
		userHandle.setText(args.getString("account_username"));
		accountId = args.getString("account_id");
		settingsContainer = (ViewGroup) findViewById(Ids.settings_container);

		// For an account id "foo" the class looked up is flipboard.settings.Foo; a missing class
		// is logged, leaving only the account header on screen.
		String className = StringUtil.format(
			"flipboard.settings.%s%s",
			accountId.substring(0, 1).toUpperCase(),
			accountId.substring(1)
		);
		try {
			settingsClass = Class.forName(className);
			settingsPrefs = Settings.getPrefsFor(settingsClass);
			Field[] fields = settingsClass.getFields();
			for (Field field : fields) {
				String name = field.getName();
				Class<?> type = field.getType();
				// STRINGS is the label table, not a setting, so it gets no row.
				if (name.equals("STRINGS")) {
					continue;
				}

				View row = getLayoutInflater().inflate(LayoutRes.service_setting_row, null);
				{
					TextSegmentTarget label = (TextSegmentTarget) row.findViewById(Ids.setting_label);
					TextSegmentTarget value = (TextSegmentTarget) row.findViewById(Ids.setting_value);
					CheckBox checkBox = (CheckBox) row.findViewById(Ids.setting_checkbox);

					// the divider is hidden on every row
					View divider = row.findViewById(Ids.setting_divider);
					divider.setVisibility(View.GONE);

					label.setText(lookupLabel(field.getName()));
					// Fields of any other type still get a row that shows only the label, with no
					// control.
					if (type == boolean.class) {
						checkBox.setVisibility(View.VISIBLE);
						// Values are read statically; any exception here leaves the loop, so later
						// fields get no row while rows already added stay.
						checkBox.setChecked(field.getBoolean(null));
						checkBox.setOnClickListener(new FlagToggleListener(this, name, checkBox, field));
					} else if (type.isEnum()) {
						value.setText(formatEnumLabel(type, field.get(null)));
						value.setVisibility(View.VISIBLE);
						row.setOnClickListener(new EnumChoiceListener(this, field, type, name, value));
					}
				}

				settingsContainer.addView(row);
			}
		} catch (ClassNotFoundException e) {
			Logger.mainLogger.warn(e);
		} catch (Exception e) {
			Logger.mainLogger.warn(e);
		}
	}

	// look up a label in the strings table if available
	private String lookupLabel(String key) {
		try {
			// For account "foo" and field "autoplay" the key is "foo_autoplay", mapped through
			// STRINGS to a string resource; a missing map, key or resource returns "label:
			// foo_autoplay".
			key = accountId + "_" + key;
			Field stringsF = settingsClass.getDeclaredField("STRINGS");
			@SuppressWarnings("unchecked")
			Map<String, Integer> strings = (Map<String, Integer>) stringsF.get(null);
			return getString(strings.get(key));
		} catch (Exception e) {
			Logger.mainLogger.warn("Error looking up label for %s", key);
		}
		return "label: " + key;
	}

	/**
	 * Look up the label of an enum value, keyed by the enum's simple name and the value.
	 */
	private String formatEnumLabel(Class<?> type, Object value) {
		String className = type.getName();
		// The simple name follows the last '.' or '$', so nested enums work:
		// flipboard.settings.Foo$Mode with value HIGH gives "Mode_HIGH", which lookupLabel turns
		// into "foo_Mode_HIGH".
		int p = Math.max(className.lastIndexOf('.'), className.lastIndexOf('$'));
		String label = StringUtil.format("%s_%s", className.substring(p + 1), value);
		return lookupLabel(label);
	}

	private static Object readSettingValue(Field field) {
		try {
			return field.get(null);
		} catch (Exception e) {
			Logger.mainLogger.warn("Failed to get setting value for %s", field);
		}
		// On failure a placeholder of "value: " plus the field name is returned instead of null.
		return "value: " + field.getName();
	}

	@Override
	public final void navigateUp() {
		// Up always goes to SettingsActivity.
		navigateTo(SettingsActivity.class);
	}
}
