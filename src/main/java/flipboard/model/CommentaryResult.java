/*
 * Section result holding a list of CommentaryItem entries.
 */
package flipboard.model;

import java.util.List;

public final class CommentaryResult extends BaseSection {
    public List<CommentaryItem> items;
}
