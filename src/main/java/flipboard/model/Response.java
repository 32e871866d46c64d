/*
 * Section model holding a parsed response's records and account lists, with an optional parent
 * link that writeContent uses to reach the first data record.
 */
package flipboard.model;

import flipboard.json.JsonObject;

import java.io.IOException;
import java.util.List;

public final class Response extends BaseSection {
    
    public int version;
    
    public String title;

    public boolean complete = true;

    public Response parent;
    
    public List<DataRecord> dataRecords;
    
    public List<AccountInfo> accounts;

    public List<AccountInfo> ignoredAccounts;

    public List<MagazineItem> blocks;
    public Response userInfo;
    public int uid;
    public long time;
    public boolean success;
    public String name;
    public int errorCode;
    public String errorMessage;
    public boolean hasToc;
    public List<MagazineItem> magazines;
    public List<AccountInfo> myReadLaterServices;
    public String message;
    public int code;
    public String displayMessage;

    /**
     * Goes up one level only: it returns parent when set, else this, and never follows the
     * parent's own parent.
     */
    public Response getRoot() {
        return this.parent != null ? this.parent : this;
    }

    /**
     * Encodes pages into the parent's first DataRecord, so parent must be set and its dataRecords
     * must be non-empty.
     */
    public void writeContent(List<List<JsonObject>> pages) throws IOException {
        parent.dataRecords.get(0).encodeContent(pages);
    }
}
