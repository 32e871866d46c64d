/*
 * Handles the server response to creating a magazine. On success it first posts the dismissal of
 * the progress dialog, then parses the "magazine" object, adds it to the current user and logs it,
 * and finally notifies the fragment's listener. On error it posts an error runnable only while the
 * fragment still has an activity.
 */
package flipboard.activities;

import java.io.IOException;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.MagazineItem;
import flipboard.service.CancelableCallback;
import flipboard.util.Logger;

final class CreateMagazineCallback implements CancelableCallback{

    final CreateMagazineFragment fragment;


    CreateMagazineCallback(CreateMagazineFragment createMagazineFragment) {

        fragment = createMagazineFragment;

    }

    public final void onSuccess(JsonObject result) {
        flipboard.service.FlipboardManager.instance.postToUiThread(new CreateMagazineSuccessRunnable(this));
        MagazineItem magazine = null;
        try {
            JsonObject magazineValue = result.getObject("magazine");
            if (magazineValue != null) {
                magazine = new ApiReader(magazineValue.toString()).readMagazine();
                this.fragment.flipboardManager.getCurrentUser().addMagazine(magazine);
                CreateMagazineFragment.logMagazineCreated(magazine);
            }
        } catch (IOException e) {
            Logger.mainLogger.error(e);
        }
        // The listener is told even when parsing fails or no magazine object came back, and in
        // that case it receives null.
        if (this.fragment.listener != null) {
            this.fragment.listener.onMagazineSaved(magazine);
        }
    }

    public final void onError(String errorMessage) {
        FlipboardActivity activity = (FlipboardActivity) this.fragment.getActivity();
        if (activity != null) {
            this.fragment.flipboardManager.postToUiThread(new CreateMagazineErrorRunnable(this, activity));
        }
    }

    public final void cancel() {
    }


}
