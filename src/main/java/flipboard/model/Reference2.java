package flipboard.model;

public final class Reference2 extends BaseModel {
    public String title;
    public String href;
}
