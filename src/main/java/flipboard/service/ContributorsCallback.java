/*
 * Wraps a section's result callback: on success it parses the response's "contributors" value into
 * a list stored on the section, then forwards the response, and a parse failure is reported to the
 * delegate as an error instead.
 */
package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;

import java.io.IOException;

final class ContributorsCallback implements ResultCallback {
    final ResultCallback delegate;
    final Section owner;

    ContributorsCallback(Section owner, ResultCallback delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onSuccess(JsonObject object) {
        try {
            // The contributors arrive as a string of JSON that gets its own reader, and the
            // section's list is replaced before the delegate sees the response.
            owner.contributors = (new ApiReader(object.getString("contributors"))).readList();
            // The delegate is optional; without one the contributors are still stored.
            if (delegate != null) {
                delegate.onSuccess(object);
            }
        } catch (IOException e) {
            if (delegate != null) {
                delegate.onError("Parser exception");
            }
        }
    }

    @Override
    public final void onError(String errorMessage) {
        if (delegate != null) {
            delegate.onError(errorMessage);
        }
    }
}
