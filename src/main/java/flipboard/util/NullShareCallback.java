/*
 * Callback that ignores both success and error, for requests whose result nobody reads.
 */
package flipboard.util;

import flipboard.json.JsonObject;
import flipboard.service.ResultCallback;

final class NullShareCallback implements ResultCallback {
    @Override
    public final void onSuccess(JsonObject json) {
    }

    @Override
    public final void onError(String s) {
    }
}
