/*
 * Callback entry with an attached JSON data object. Its equality is decided by key, id and slug,
 * and ApiResponse relies on it in its contains and remove calls.
 */
package flipboard.model;

import static flipboard.util.CommonUtil.nullSafeEqualsIgnoreCase;

import flipboard.json.JsonObject;

public final class Author2 extends ActionData {

    public JsonObject data;
    public JsonObject extras;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Author2) {
            Author2 author = (Author2) obj;
            // Both keys must be present and match ignoring case, and then either both ids match
            // exactly or both slugs match ignoring case. data and label are ignored, and only
            // Author2 instances can match.
            if (author.key != null && this.key != null
                    && nullSafeEqualsIgnoreCase(author.key, this.key)
                    && ((author.id != null && this.id != null && author.id.equals(this.id))
                    || (author.slug != null && this.slug != null && nullSafeEqualsIgnoreCase(author.slug, this.slug)))) {
                return true;
            }
        }
        return false;
    }
}
