/*
 * Social state request for a user, whose parsed reply is the first object a UserParser reads.
 * fetchUserById asks for "user" by numeric id, while fetchUser sends the reason's metadata text
 * and count.
 */
package flipboard.service;

import java.io.InputStream;

import flipboard.model.ApiResponse;
import flipboard.model.BaseSection;

final class UserRequest extends SocialStateRequest {
    final FlapClient service;

    UserRequest(FlapClient service, User user) {
        super(service, user);
        this.service = service;
    }

    @Override
    protected final BaseSection parseResponse(InputStream in) {
        return (ApiResponse) new UserParser(this, in).readNext();
    }

    public final SocialStateRequest<ApiResponse> fetchUserById(int userid, ResultCallback2<ApiResponse> callback) {
        return super.execute("user", userid, callback);
    }

    /**
     * reason must have a non-null state and metadata, since both are dereferenced here.
     */
    public final SocialStateRequest<ApiResponse> fetchUser(ApiResponse reason, ResultCallback2<ApiResponse> callback) {
        return super.executeWithData("user", reason.state.metadata.toString(), reason.getCount(), callback);
    }
}
