package flipboard.model;

public final class Account2 extends BaseModel {
    public String userId;
    public String userName;
    public String avatarUrl;
    public String email;
}
