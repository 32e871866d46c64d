package flipboard.objs;

import flipboard.model.ImageData;

/** A person listed on a magazine, with the role they have there. */
public final class Contributor {
    public String role;
    public String name;
    public String username;
    public String userId;
    public ImageData image;
}
