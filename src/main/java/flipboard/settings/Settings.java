package flipboard.settings;

import android.content.Context;
import android.content.SharedPreferences;

import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.lang.reflect.Field;

/**
 * <p>Base class for settings classes.</p>
 * <p>
 * Public static fields of type {@code boolean} or {@code enum} are loaded from the
 * shared preferences named after the settings class.
 * Each settings class has a {@code static final Map<String, Integer> STRINGS} that maps a
 * setting key to the string id of its description.
 * </p>
 */
public class Settings {
    public static void onChange(Class<? extends Settings> settingsClass, String setting) {
        FlipboardManager.noOp();
    }

    /**
     * @param settingsClass
     * @return preferences for a given settings class
     */
    public static SharedPreferences getPrefsFor(Class settingsClass) {
        return FlipboardManager.instance.getContext().getSharedPreferences(
                settingsClass.getName(), Context.MODE_PRIVATE);
    }

    /**
     * Load the fields of a settings class from its stored preferences.
     * @param settingsClass
     */
    public static void init(Class settingsClass) {
        SharedPreferences prefs = getPrefsFor(settingsClass);
        try {
            for (Field settingField : settingsClass.getFields()) {
                Class<?> clazz = settingField.getType();
                String name = settingField.getName();
                if (clazz == boolean.class) {
                    if (prefs.contains(name)) {
                        boolean value = prefs.getBoolean(name, false);
                        settingField.setBoolean(null, value);
                    }
                } else if (clazz.isEnum()) {
                    if (prefs.contains(name)) {
                        Object value = Enum.valueOf((Class<Enum>) clazz, prefs.getString(name,
                                null));
                        if (value != null) {
                            settingField.set(null, value);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.mainLogger.error(e);
        }
    }
}
