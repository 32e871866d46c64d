/*
 * Applies a user refresh response. When it carries data records, it updates accounts, read-later
 * services, magazines and user state. On every result it then runs the given callback.
 */
package flipboard.service;

import flipboard.model.ApiResponse;
import flipboard.model.Response;

final class SectionUpdateCallback implements ResultCallback2 {
    final User owner;
    final Runnable callback;

    SectionUpdateCallback(User owner, Runnable callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onResult(Object object) {
        Response response = (Response) object;
        // Records are read from the nested userInfo when present, else from the response itself;
        // an empty or missing list skips all updates.
        Response userInfo = response.userInfo != null ? response.userInfo : response;
        boolean emptyUpdate = userInfo.dataRecords == null || userInfo.dataRecords.size() == 0;
        if (!emptyUpdate) {
            owner.updateAccounts(response.accounts, response.myReadLaterServices);
            owner.setMagazines(response.magazines);
            User.applyUserState(owner, new ApiResponse(response));
        }
        callback.run();
    }

    /**
     * The callback runs only on a result; on error it is never called.
     */
    @Override
    public final void onError(String errorMessage) {
        // refresh errors are ignored
    }
}
