/*
 * Section result carrying a list of FeedItem2 entries and nothing else.
 */
package flipboard.model;

import java.util.List;

public final class AlsoFlippedResult extends BaseSection {
  
    public List<FeedItem2> items;
    public boolean success;
    public String message;
    public int code;
    public String displayMessage;
    public long time;
    public int errorCode;
    public String errorMessage;

}
