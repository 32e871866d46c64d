/*
 * Handles the server reply to a magazine-creation request from the share fragment. On success it
 * parses the returned magazine, makes it the fragment's selection and adds it to the current user.
 * When the magazine is one of two private defaults, it records that in preferences. It then posts
 * the add-to-magazine step to the UI thread. On error it shows a network error dialog, but only if
 * the fragment still has an activity.
 */
package flipboard.activities;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.model.MagazineItem;
import flipboard.service.CancelableCallback;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

import java.io.IOException;

class MagazineCreateCallback implements CancelableCallback {
    final ShareFragment fragment;

    MagazineCreateCallback(ShareFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void onError(String message) {
        FlipboardActivity activity = (FlipboardActivity)this.fragment.getActivity();
        // A fragment that is no longer attached has no activity, so the error is dropped.
        if(activity != null) {
            this.fragment.manager.postToUiThread(new ShowNetworkToastRunnable(this, activity));
        }
    }

    @Override
    public void onSuccess(JsonObject response) {
        try {
            JsonObject magazineJson = response.getObject("magazine");
            if(magazineJson != null) {
                // The magazine JSON is turned back into a string and read through ApiReader. An
                // IOException from parsing is only logged, and nothing is posted.
                MagazineItem magazine = new ApiReader(magazineJson.toString()).readMagazine();
                if(magazine != null) {
                    this.fragment.selectedMagazine = magazine;
                    this.fragment.manager.getCurrentUser().addMagazine(magazine);
                    // A flag is set only when the magazine is private and its title matches
                    // exactly.
                    if(magazine.title.equals("Read Later") && (magazine.isPrivate)) {
                        this.fragment.manager.preferences.edit().putBoolean("created.read.later.default.magazine", true).commit();
                    }
                    else if(magazine.title.equals("Picks") && (magazine.isPrivate)) {
                        this.fragment.manager.preferences.edit().putBoolean("created.picks.default.magazine", true).commit();
                    }

                    FlipboardManager.instance.postToUiThread(new AddToMagazineRunnable(this));
                }
            }
        }
        catch(IOException e) {
            Logger.mainLogger.error(e);
        }
    }
}
