/*
 * Section result holding a list of CommentaryItem entries.
 */
package flipboard.model;

import java.util.List;

public final class CommentaryResult extends BaseSection {
    public List<CommentaryItem> items;
    public boolean success;
    public long time;
    public String message;
    public int errorCode;
    public String errorMessage;
    public int code;
    public String displayMessage;
}
