/*
 * Four named size variants of a user cover, each held as a string.
 */
package flipboard.model;

public final class UserCovers extends BaseModel {
    
    public String small;
    
    public String medium;
    
    public String large;
    
    public String original;
    public String coverSections;
    public String flap_coverSections;
    public String flap_curation;
    public String user;
}
