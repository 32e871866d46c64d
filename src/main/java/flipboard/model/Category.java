/*
 * Plain data holder for one selectable category: its public fields carry ids, texts, image names,
 * a position and two selection flags. It has no behaviour of its own beyond what BaseModel gives.
 */
package flipboard.model;

public final class Category extends BaseModel {
    public String authorId;
    public String authorName;
    public String description;
    public String imageUrl;
    public String keywords;
    public String maskImageName;
    public String position;
    public boolean preselected;
    public String remoteId;
    public String selectedBackgroundColor;
    public boolean selectedIfNoCategoryPicker;
    public String selectedImageName;
    public String selectedPhotoImageName;
    public String title;
    public String unselectedImageName;
    public String unselectedPhotoImageName;
}
