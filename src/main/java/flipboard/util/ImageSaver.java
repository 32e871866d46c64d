/*
 * Starts saving a feed item's image to the device. It logs a usage event, derives a file extension
 * from the image URL, requests the download and attaches an ImageCopier. A "saving_image" dialog
 * is shown only while the download is not yet ready.
 */
package flipboard.util;

import flipboard.activities.FlipboardActivity;
import flipboard.app.StringIds;
import flipboard.gui.dialog.PositionedDialogFragment;
import flipboard.io.Download;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadManager;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.service.Section;

public class ImageSaver {
    public static Logger logger = Logger.getLogger("imageSave");

    public static void saveImage(FlipboardActivity activity, FeedItem2 item, Section section) {
        UsageEvent event = new UsageEvent("event");
        event.putData("id", "saveImageToDevice");
        if (section != null) {
            event.putData("sectionIdentifier", section.getSectionId());
        }
        event.send();

        String imageUrl = item.getImageUrl2();
        // Trim anything like a query string.
        int questionMarkIndex = imageUrl.indexOf('?');
        int pathEnd = questionMarkIndex > 0 ? questionMarkIndex : imageUrl.length();
        int extIndex = imageUrl.lastIndexOf('.', pathEnd - 1);
        int slashIndex = imageUrl.lastIndexOf('/', pathEnd - 1);

        String extension = null;
        if (extIndex > 0 && extIndex > slashIndex) {
            extension = imageUrl.substring(extIndex, pathEnd);
        }
        assert imageUrl != null;
        Download d = DownloadManager.instance.download(imageUrl);
        DownloadListener l = new ImageCopier(extension, item, d, activity);
        // A ready download gets no dialog, and DismissSavingDialogTask copes with finding none.
        if (!d.isReady()) {
            showSavingDialog(activity, d, l);
        }
        d.addListener(l);
    }

    static void showSavingDialog(FlipboardActivity activity, Download d, DownloadListener dl) {
        PositionedDialogFragment dialog = new PositionedDialogFragment();
        dialog.setMessage(StringIds.saving_image_message);
        dialog.enableCloseButton();
        dialog.disableCancelOnTouchOutside();
        dialog.setListener(new DismissListener(d, dl));
        // The dialog is built either way but is shown only while the activity is resumed.
        if (activity.isResumed()) {
            dialog.show(activity.getSupportFragmentManager(), "saving_image");
        }
    }
}
