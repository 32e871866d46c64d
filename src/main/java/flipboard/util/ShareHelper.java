/*
 * Static entry points for sharing and magazine management, mostly thin wrappers that take
 * FlipboardManager.instance and the current user and pass the request on with a caller-supplied or
 * package-local callback. A share either uploads one image or composes text, and a magazine
 * share's result is handled by the ShareResultHandler from createShareTarget. Deletion goes
 * through a confirmation dialog whose DeleteMagazineListener calls deleteMagazine, whose
 * MagazineDeleteCallback updates the local list. Share targets travel between activities as a flat
 * key and value string list, written by putShareTargets and read back by getShareTargets.
 */
package flipboard.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.ShareActivity;
import flipboard.app.StringIds;
import flipboard.gui.ToastMessage;
import flipboard.gui.dialog.AlertDialogFragment;
import flipboard.io.NetworkManager;
import flipboard.json.JsonObject;
import flipboard.model.FeedItem2;
import flipboard.model.MagazineItem;
import flipboard.model.ServiceConfig;
import flipboard.service.Account;
import flipboard.service.CancelableCallback;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback;
import flipboard.service.Section;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Helpers for sharing items and managing the user's magazines.
 */
public class ShareHelper {

    /**
     * Reuses the ShareActivity logger, so warnings from here and from ShareTargetsFetcher appear
     * under that log.
     */
    public static final Logger log = ShareActivity.log;

    /**
     * Passes url, title and text to compose in that order, with the callback unchanged.
     */
    public static void addToMagazine(String srcUrl, String title, String text, List<String> tags,
                                     String attribution, Section section,
                                     ResultCallback callback) {
        final FlipboardManager flipboardManager = FlipboardManager.instance;

        flipboardManager.compose(srcUrl, title, text, tags, attribution, section,
                callback);

    }

    /**
     * Creates a result handler for a share to a magazine.
     *
     * @param shareParams share parameters, logged as a usage event if non-null
     * @param onBehalfOf  the magazine being shared to
     * @return the callback that reacts to the result of the share
     */
    public static CancelableCallback createShareTarget(final JsonObject shareParams,
                                                       final MagazineItem onBehalfOf,
                                                       final String sectionId,
                                                       final String itemId) {
        // Each call returns a new handler; the section and item ids are kept so follow-up dialogs
        // and usage events can name where the flip came from.
        return new ShareResultHandler(shareParams, onBehalfOf, sectionId, itemId);
    }

    /**
     * Loads the image from the path, limited to a size that depends on the build and the network.
     *
     * @return the loaded image data, or null if there was an error loading it
     */
    public static String loadImageData(Activity context, String path) {
        int maxLength = 3 * 192 * 1024;
        // Worked limits: a China build gets 3*192*1024 = 589824 bytes on wifi and 256*1024 =
        // 262144 otherwise; other builds get 2048*1024 = 2097152 on wifi and 589824 otherwise.
        if (FlipboardManager.isChinaBuild) {
            maxLength = NetworkManager.instance.isWifi() ? (3 * 192 * 1024) : (256 * 1024);
        } else {
            maxLength = NetworkManager.instance.isWifi() ? (2048 * 1024) : (3 * 192 * 1024);
        }
        try {
            // Compression failures arrive as IOException and become a null return after a warning;
            // other exceptions propagate to the caller.
            return AndroidUtil.compressImage(context, path, maxLength);
        } catch (IOException ex) {
            Logger.mainLogger.warn(ex);
            return null;
        }
    }

    /**
     * Uploads the first image if there are images, otherwise composes a text share.
     */
    public static void shareWithImages(final ResultCallback imageResultCallback,
                                       final ResultCallback textResultCallback,
                                       final Map<String, String> bitmapPaths,
                                       final List<String> tags, final String sharedText,
                                       final String url, final String title,
                                       final String attribution, final Section section,
                                       final FlipboardActivity activityContext) {
        // The text path reports only through textResultCallback and the image path only through
        // imageResultCallback.
        if (bitmapPaths == null || bitmapPaths.size() <= 0) {
            composeAndShare(textResultCallback, tags, sharedText, url, title, attribution, section);
        } else {
            // this is set up currently to only be able to handle one image
            Map.Entry<String, String> cameraImage = null;
            String imageKey = null;
            String imagePath = null;
            // Takes the first entry in the map's iteration order; any further entries are ignored.
            for (Map.Entry<String, String> entry : bitmapPaths.entrySet()) {
                cameraImage = entry;
                imageKey = cameraImage.getKey();
                imagePath = cameraImage.getValue();
                break;
            }
            assert imageKey != null && imagePath != null;

            // Without a network the user sees an alert and neither callback is called.
            if (NetworkManager.instance.isNetworkAvailable()) {
                final File loadedFile = new File(imagePath);

                if (loadedFile.exists()) {
                    String filePath = loadedFile.getAbsolutePath();
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decoding reads only the image size into bounds
                    // without allocating pixels; that size is sent as the upload's width and
                    // height.
                    bounds.inJustDecodeBounds = true;
                    try {
                        BitmapFactory.decodeFile(filePath, bounds);
                    } catch (OutOfMemoryError e) {
                        Logger.mainLogger.error(e);
                        return;
                    }
                    final int width = bounds.outWidth;
                    final int height = bounds.outHeight;
                    final long byteSize = loadedFile.length();
                    String mimeType = TextAndUrlUtil.getMimeType(loadedFile);
                    // Falls back to image/jpeg when no type can be determined from the file.
                    if (mimeType == null) {
                        mimeType = "image/jpeg";
                    }
                    FlipboardManager.instance.getBaseManager().uploadImage(FlipboardManager.instance.getCurrentUser(), imageKey,
                            loadedFile, mimeType, byteSize, width, height,
                            imageResultCallback);
                } else {
                    // A missing file only logs a warning; no callback fires.
                    ShareHelper.log.warn("Could not get bitmap for path %s - image cancelled",
                            loadedFile.getAbsolutePath());
                }
            } else {
                ToastMessage.showAlert(activityContext, activityContext.getString(StringIds.no_network_message));
            }
        }
    }

    /**
     * Composes a share of the text, url and title.
     */
    public static void composeAndShare(ResultCallback callback, List<String> tags, String text,
                                       String url, String title, String attribution,
                                       Section section) {

        final FlipboardManager flipboardManager = FlipboardManager.instance;

        flipboardManager.compose(url, text, title, tags, attribution, section,
                callback);

    }

    public static void removeItemFromMagazine(Section viewingSection, FeedItem2 feedItem,
                                              ResultCallback callback) {
        final FlipboardManager flipboardManager = FlipboardManager.instance;
        String magazineId = viewingSection.getSectionKey();
        // Only the owner of the viewed section may remove items; a section owned by someone else,
        // or one with no key, logs an error and returns without calling the callback.
        if (!viewingSection.isOwnedBy(flipboardManager.getCurrentUser()) || magazineId == null) {
            Logger.mainLogger.error("can't remove item %s from magazine %s", feedItem.id,
                    magazineId);
            return;
        }

        flipboardManager.removeMagazineItem(flipboardManager.getCurrentUser(), magazineId, feedItem,
                callback);
    }

    public static void addItemToMagazine(Section viewingSection, FeedItem2 feedItem,
                                         ResultCallback callback) {
        assert feedItem != null;

        final FlipboardManager flipboardManager = FlipboardManager.instance;
        String magazineId = viewingSection.getSectionKey();
        // Wraps the single item in an immutable one-element list for addItems; no ownership or
        // null-key check is made here.
        flipboardManager.addItems(flipboardManager.getCurrentUser(), magazineId, Collections.singletonList(feedItem),
                callback);
    }

    public static void confirmDeleteMagazine(FlipboardActivity fba, Section viewingSection) {
        String magazineId = viewingSection.getSectionKey();
        if (magazineId == null) return;

        MagazineItem magazine = FlipboardManager.instance.getCurrentUser().getMagazine(magazineId);
        // If the magazine is not in the user's local list yet, a magazine refresh is requested and
        // no dialog appears, so the call must be repeated after loading to show it.
        if (magazine == null) {
            FlipboardManager.instance.getCurrentUser().fetchMagazines();
            return;
        }

        AlertDialogFragment dialog = new AlertDialogFragment();
        dialog.setTitle(fba.getString(StringIds.delete_dialog_title));
        dialog.setMessage(StringUtil.format(fba.getString(StringIds.delete_dialog_message), magazine.title));
        dialog.setPositiveText(StringIds.delete_button_text);
        dialog.setNegativeText(StringIds.cancel_button);
        // The deletion itself happens in DeleteMagazineListener, which calls deleteMagazine and
        // then finishes fba if it is resumed.
        dialog.setListener(new DeleteMagazineListener(fba, magazineId));
        dialog.show(fba.getSupportFragmentManager(), "delete_magzine_dialog");
    }

    public static void deleteMagazine(String magazineId) {
        final FlipboardManager flipboardManager = FlipboardManager.instance;
        // On success MagazineDeleteCallback removes the magazine locally; on failure the local
        // list is left as it was.
        flipboardManager.destroyMagazine(flipboardManager.getCurrentUser(), magazineId,
                new MagazineDeleteCallback(flipboardManager, magazineId));
    }

    public static void shareMagazine(Section viewingSection, FlipboardActivity fba) {
        String magazineId = viewingSection.getSectionKey();
        if (magazineId != null) {
            // A null key or a magazine that findMagazine cannot find does nothing.
            MagazineItem magazine = FlipboardManager.instance.getCurrentUser().findMagazine(magazineId);
            if (magazine != null) {
                ShareActivity.startForMagazine(fba, magazine, viewingSection);
            }
        }
    }

    public static void renameMagazine(String magazineId, String magazineTitle) {
        final FlipboardManager flipboardManager = FlipboardManager.instance;
        // The result is discarded through NullShareCallback, so failures are not reported.
        flipboardManager.moveMagazineAfter(flipboardManager.getCurrentUser(), magazineId, magazineTitle,
                new NullShareCallback());
    }

    public static void fetchShareTargets(final ServiceConfig service, final Account account) {
        // Services with canDelete false get one target at once, mapping the service's fallback
        // name to the account's service id; the others fetch their lists remotely and
        // ShareTargetsFetcher sets the targets later.
        if (!service.canDelete) {
            JsonObject target = new JsonObject();
            target.put(service.fallbackName, account.getServiceId());
            account.setShareTargets(target);
        } else {
            FlipboardManager flipboardManager = FlipboardManager.instance;
            flipboardManager.fetchShareLists(flipboardManager.getCurrentUser(), service,
                    new ShareTargetsFetcher(service, account));
        }
    }

    public static void putShareTargets(Intent data, JsonObject modifiers) {
        // Flattens the map into alternating key and value strings in the map's iteration order,
        // e.g. {a: 1, b: 2} becomes [a, 1, b, 2]; a null or empty map writes no extra at all.
        if (modifiers != null && modifiers.size() > 0) {
            final ArrayList<String> sectionsShortForm = new ArrayList<String>(
                    modifiers.size() * 2);
            for (Map.Entry<String, ?> entry : modifiers.entrySet()) {
                sectionsShortForm.add(entry.getKey());
                sectionsShortForm.add(entry.getValue().toString());
            }
            data.putStringArrayListExtra("flipboard.extra.selectedShareTargets", sectionsShortForm);
        }
    }

    public static JsonObject getShareTargets(Intent i) {
        final List<String> targets = i.getStringArrayListExtra(
                "flipboard.extra.selectedShareTargets");
        final JsonObject selectedTargets;
        if (targets != null && targets.size() > 0) {
            selectedTargets = new JsonObject();
            // Rebuilds pairs from that flat list; with an odd length the lone last key is dropped,
            // e.g. [a, 1, b] gives only {a: 1}. A missing or empty extra returns null rather than
            // an empty object.
            for (int j = 0; j < targets.size() - 1; j += 2) {
                selectedTargets.put(targets.get(j), targets.get(j + 1));
            }
        } else {
            selectedTargets = null;
        }

        return selectedTargets;
    }
}
