/*
 * Background thread that restores the download cache index from its SQLite table into the
 * DownloadManager's entries map, or resets the cache when that index can't be relied on. The first
 * row, ordered by touched, names a marker file. If that file exists, each later row becomes a
 * CachedFile and adds to totalSize and entryCount. Otherwise the table is cleared, the old
 * directory is renamed aside with a .tmp suffix, and a fresh directory with a new marker row and
 * file is made. Afterwards it starts the cleanup thread, registers for memory events and sets
 * stopped from the network state.
 */
package flipboard.io;

import android.database.Cursor;

import flipboard.app.FlipboardApplication;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

final class DatabaseLoader extends Thread {
    final DownloadManager cache;

    DatabaseLoader(DownloadManager cache) {
        this.cache = cache;
    }

    @Override
    public final void run() {
        // Opening the helper creates or upgrades the schema; the writable database is then stored
        // on the shared DownloadManager.
        final DownloadDbHelper dbHelper = new DownloadDbHelper(this, this.cache.context, "downloads-v1.db");
        this.cache.database = dbHelper.getWritableDatabase();
        Cursor c = this.cache.database.rawQuery("SELECT url,downloaded,expires,contentLength,contentType,charset,location,width,height FROM download ORDER BY touched", null);
        boolean needsNewDirectory;
        try {
            if (c.moveToNext()) {
                try {
                    // the first row points at the marker file that proves the directory is usable
                    File dir = new File(this.cache.downloadsDir, c.getString(6));
                    DownloadManager.log.debug("download directory: %s, exists: %s, canRead: %s", dir, dir.exists(), dir.canRead());
                    if (!dir.exists()) {
                        needsNewDirectory = true;
                        DownloadManager.log.debug("needsNewDirectory: %s", dir);
                    } else {
                        // The map is filled under the entries lock, so code that also locks
                        // entries waits until the load finishes.
                        synchronized (this.cache.entries) {
                            while (c.moveToNext()) {
                                String url = c.getString(0);
                                // Timestamps are stored in seconds and kept in milliseconds, so a
                                // stored 1000 becomes 1000000.
                                long downloaded = c.getLong(1) * 1000;
                                long expiration = c.getLong(2) * 1000;
                                long contentLength = c.getLong(3);
                                String contentType = c.getString(4);
                                String charset = c.getString(5);
                                String location = c.getString(6);
                                int width = c.getInt(7);
                                int height = c.getInt(8);
                                File file = new File(this.cache.downloadsDir, location);
                                this.cache.totalSize += contentLength;
                                this.cache.entryCount++;
                                this.cache.entries.put(url, new CachedFile(this.cache, url, downloaded, expiration, contentLength, contentType, charset, width, height, file));
                            }
                            needsNewDirectory = false;
                        }
                    }
                } catch (Exception ex) {
                    DownloadManager.log.debug("could not init db: %s", ex);
                    needsNewDirectory = true;
                }
            } else {
                DownloadManager.log.debug("cache database is empty");
                needsNewDirectory = true;
            }
        } finally {
            c.close();
        }

        // Reset path: the cache starts over with an empty directory and a single marker row.
        if (needsNewDirectory) {
            Logger.mainLogger.warn("new cache directory: %s", this.cache.downloadsDir);
            int deleteCount = this.cache.database.delete("download", "", new String[0]);
            DownloadManager.log.debug("deleted %s rows", deleteCount);
            // Renaming moves all old files aside in one step, under a .tmp name, which is the
            // suffix TempFileCleaner deletes.
            this.cache.downloadsDir.renameTo(new File(this.cache.cacheDir, System.currentTimeMillis() + ".tmp"));
            this.cache.downloadsDir.mkdir();
            String url = UUID.randomUUID().toString();
            String fileName = CommonUtil.sha1Hex(url);
            // The marker row gets touched 0, so ORDER BY touched returns it ahead of rows with
            // higher touched values and it becomes the row checked above on the next start.
            Cursor insert = this.cache.database.rawQuery("INSERT INTO download (url,touched,location) VALUES (?,?,?)", new String[]{url, "0", fileName});
            try {
                // A rawQuery cursor runs its statement only when it is moved, so this call is what
                // performs the INSERT.
                insert.moveToFirst();
            } finally {
                insert.close();
            }
            File mustWorkFile = new File(this.cache.downloadsDir, fileName);
            try {
                // Creating the file proves the new directory is writable; if this fails only an
                // error is logged, and the next start finds no marker file and resets again.
                mustWorkFile.createNewFile();
                DownloadManager.log.debug("wrote file to make sure external storage: %s/%s", this.cache.downloadsDir, fileName);
            } catch (IOException e) {
                Logger.mainLogger.error("could not create: %s", mustWorkFile);
            }
        }
        this.cache.newCleanupThread().start();
        DownloadManager.log.debug("downloaded file database initialized: %d entries, %d bytes total, %d max", this.cache.entryCount, this.cache.totalSize, this.cache.maxSize);
        FlipboardApplication.sInstance.addMemoryListener(new LoadProgressListener(this));
        // The cache starts stopped when NetworkManager reports no available network, which
        // includes mobile data set to disabled.
        this.cache.stopped = !NetworkManager.instance.isNetworkAvailable();
    }
}
