/*
 * Invite model with content details, an invite token, a target magazine and author profile fields,
 * including two ImageData images. It has no behavior of its own.
 */
package flipboard.model;

public final class Invite extends BaseModel {
	public String source;
	public String author;
	public String description;
	public String license;
	public String title;
    public String copyright;
	public String url;
	public String summary;
	public ImageData image;
	public String inviteToken;
	public String service;
	public String magazineTarget;
	public String authorUsername;
	public String authorURL;
	public String authorDescription;
	public String authorDisplayName;
	public ImageData authorImage;
}
