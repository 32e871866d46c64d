/*
 * Watches one image download and, once the cached file is ready, copies it into the public
 * Downloads directory and records it in the MediaStore images table with title, description, MIME
 * type, bucket and size. Success is reported by posting a DismissSavingDialogTask to the UI
 * thread. An IOException, or a failed, missing or timed-out download, instead posts a
 * SaveImageRunnable built from this copier. The item supplies the metadata, and the posted tasks
 * use the same activity.
 */
package flipboard.util;

import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.Download;
import flipboard.io.DownloadData;
import flipboard.io.DownloadListener;
import flipboard.io.DownloadState;
import flipboard.model.FeedItem2;
import flipboard.service.FlipboardManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

final class ImageCopier extends DownloadListener {
    final FeedItem2 item;
    final Download download;
    final FlipboardActivity activity;
    /**
     * Appended verbatim to the cached file's name. ImageSaver passes the URL extension with its
     * leading dot, e.g. ".jpg", or null to keep the name unchanged.
     */
    final String nameSuffix;
    int timeoutMillis = 500;

    ImageCopier(String nameSuffix, FeedItem2 item, Download download, FlipboardActivity activity) {
        super(500);
        this.nameSuffix = nameSuffix;
        this.item = item;
        this.download = download;
        this.activity = activity;
    }

    @Override
    public final void onEvent(Download download, DownloadState state, final DownloadData data) {
        if (state == DownloadState.Ready) {
            // Detached first so that a later Ready event on the same download does not copy the
            // file again.
            download.removeListener(this);
            FileChannel in = null, out = null;
            try {
                File picturesDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                if (picturesDirectory.exists() || picturesDirectory.mkdirs()) {
                    String fileName = data.getFile().getName();
                    if (nameSuffix != null) {
                        fileName = fileName + nameSuffix;
                    }
                    File targetFile = new File(picturesDirectory, fileName);
                    // The result is ignored; the FileOutputStream below creates or truncates the
                    // file either way.
                    targetFile.createNewFile();
                    in = new FileInputStream(data.getFile()).getChannel();
                    out = new FileOutputStream(targetFile).getChannel();
                    // Copies the whole source in one call, from position 0 for in.size() bytes.
                    out.transferFrom(in, 0, in.size());

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, item.getDisplayLink());
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, item.getDisplayLink());
                    values.put(MediaStore.Images.Media.DESCRIPTION, item.summaryText);
                    values.put(MediaStore.Images.Media.MIME_TYPE, TextAndUrlUtil.getMimeType(data.getFile()));
                    File parentFile = targetFile.getParentFile();
                    String parentPath = parentFile.getAbsolutePath().toLowerCase();
                    String name = parentFile.getName().toLowerCase();
                    // The bucket id is the hash of the lowercased parent path, so every image
                    // saved here shares one bucket.
                    values.put(MediaStore.Images.ImageColumns.BUCKET_ID, parentPath.hashCode());
                    values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, name);
                    values.put(MediaStore.Images.Media.SIZE, targetFile.length());
                    values.put(MediaStore.MediaColumns.DATA, targetFile.getAbsolutePath());
                    FlipboardApplication.sInstance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                // Posted whether or not the directory existed or could be made.
                FlipboardManager.instance.postToUiThread(new DismissSavingDialogTask(this));
            } catch (IOException e) {
                Logger.mainLogger.error(e);
                FlipboardManager.instance.postToUiThread(new SaveImageRunnable(this, this));
            } finally {
                try {
                    in.close();
                    out.close();
                } catch (Exception e) {
                    Logger.mainLogger.error(e);
                }
            }
        } else if (state == DownloadState.Failed || state == DownloadState.NotFound || state == DownloadState.Timeout) {
            FlipboardManager.instance.postToUiThread(new SaveImageRunnable(this, this));
        }
    }
}
