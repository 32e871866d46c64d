/*
 * Declares a boolean setting, false by default, with its description string id; the static block
 * then has Settings.init overwrite it from stored preferences when a value exists.
 */
package flipboard.settings;

import flipboard.app.StringIds;

import java.util.HashMap;
import java.util.Map;

public class Facebook extends Settings {
    public static boolean implicit_share_facebook = false;

    public static final Map<String, Integer> STRINGS = new HashMap<String, Integer>(1);
    static {
        STRINGS.put("facebook_implicit_share_facebook", StringIds.setting_facebook_implicit_share);

        Settings.init(Facebook.class);
    }
}
