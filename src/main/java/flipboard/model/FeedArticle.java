/*
 * Plain holder of an article url with its section, template and partner ids.
 */
package flipboard.model;

public final class FeedArticle extends BaseModel {
    public String url;
    public String sectionID;
    public String templatePath;
    public String partnerID;
}
