package flipboard.model;

/**
 * Author profile with name, url, description, icon, email, image and title; Comment builds on it.
 */
public class Author3 extends BaseModel {

    public String name;

    public String url;

    public String description;

    public String icon;

    public String email;

    public ImageData image;

    public String title;
    public String service;
    public String userId;
    public String username;
}
