/*
 * Plain data holder for one service setting: a key and type, its allowed values with matching
 * title keys, and display texts.
 */
package flipboard.model;

import java.util.List;

public final class ConfigServiceSetting extends BaseModel {
    public boolean hideSharedByPrefix;
    public List<String> idioms;
    public String key;
    public String pastTenseShareAlertTitle;
    public String titleKey;
    public String tocSignInText;
    public String type;
    public List<String> valueTitleKeys;
    public List<String> values;
}
