/*
 * Base action reference made of key, label, id and slug. Equality requires matching keys, ignoring
 * case, plus a matching id or slug.
 */
package flipboard.model;

import static flipboard.util.CommonUtil.nullSafeEqualsIgnoreCase;

public class ActionData extends BaseModel {

    public String key;

    public String label;

    public String id;

    public String slug;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ActionData) {
            ActionData other = (ActionData) obj;
            // label takes no part in equality; ids compare case-sensitively, while key and slug
            // ignore case.
            if (other.key != null && this.key != null
                    && nullSafeEqualsIgnoreCase(other.key, this.key)
                    && ((other.id != null && this.id != null && other.id.equals(this.id))
                    || (other.slug != null && this.slug != null && nullSafeEqualsIgnoreCase(other.slug, this.slug)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Only the key is hashed, case-folded, since equality may match on either id or slug.
        if (key == null) {
            return 0;
        }
        int h = 0;
        for (int i = 0; i < key.length(); i++) {
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(key.charAt(i)));
        }
        return h;
    }
}
