/*
 * Cookie triple of name, value and domain, with equality and hashing over all three fields; a null
 * field equals only another null field.
 */
package flipboard.model;

import static flipboard.util.CommonUtil.safeEquals;

public final class Cookie extends BaseModel {
    
    public String name;
    
    public String value;
    
    public String domain;
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof Cookie) {
            Cookie c = (Cookie) o;
            return safeEquals(name, c.name) && safeEquals(value, c.value)
                    && safeEquals(domain, c.domain);
        } else {
            return false;
        }
    }
    
    @Override
    public int hashCode() {
        // Starts at 69, adds each field's hash and multiplies by 23 between fields, so an all-null
        // cookie hashes to (69×23)×23 = 36501.
        int hash = 69;
        hash += ((name != null) ? name.hashCode() : 0);
        hash *= 23;
        hash += ((value != null) ? value.hashCode() : 0);
        hash *= 23;
        hash += ((domain != null) ? domain.hashCode() : 0);
        return hash;
    }
}
