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
            ActionData author = (ActionData) obj;
            // label takes no part in equality; ids compare case-sensitively, while key and slug
            // ignore case.
            if (author.key != null && this.key != null
                    && nullSafeEqualsIgnoreCase(author.key, this.key)
                    && ((author.id != null && this.id != null && author.id.equals(this.id))
                    || (author.slug != null && this.slug != null && nullSafeEqualsIgnoreCase(author.slug, this.slug)))) {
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
