/*
 * Keeps a disk cache of downloaded URLs and hands out reference-counted Download objects for them.
 * enqueue reuses a cached entry from the entries map or puts the download in a sorted queue, and
 * the DownloadWorker threads made by start() are woken through that queue. fetch streams the HTTP
 * body to a temp file, renames it into the downloads directory under the SHA-1 hex of the URL,
 * writes a row to the download table and records a CachedFile. The downloads, entries and queue
 * collections are each locked on themselves. totalSize and entryCount follow the entries map so
 * that trimToSize and purge can evict in least-recently-used order.
 */
package flipboard.io;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import flipboard.activities.SettingsActivity;
import flipboard.model.AppConfig;
import flipboard.model.Author;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.TextAndUrlUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

/**
 * DownloadManager controls all downloading activity, maintains
 * references to downloads, and coordinates downloads across
 * several worker threads.
 */
public final class DownloadManager {
    /**
     * Shared by the download code; isEnabled also gates the extra request, response and status
     * dumps.
     */
    public static final Logger log = Logger.getLogger("downloads");

    /**
     * start() creates this many DownloadWorker threads: worker 0 gets true as its third argument,
     * and workers 6 and 7 (i > NUM_WORKERS - 3) get true as their fourth.
     */
    private static final int NUM_WORKERS = 8;
    /**
     * Extra room freed below the limit when trimming: 2 MB, or a third of maxSize if that is
     * smaller.
     */
    private static final long SLOP_SPACE = 2048 * 1024;

    /**
     * Assigned by the constructor; release reaches dumpStatus through it.
     */
    public static DownloadManager instance;

    /**
     * Used by fetch to insert or replace rows in the download table and by deleteEntry to delete
     * them.
     */
    SQLiteDatabase database;
    boolean paused;
    boolean initialized;
    /**
     * entryCount and totalSize mirror the number and summed contentLength of the entries map;
     * fetch and purge change them while holding the entries lock.
     */
    int entryCount;
    long totalSize;
    int evictionCount;
    final Context context;
    /**
     * Holds the in-progress temp files and the timestamped folders that clearCache renames the
     * downloads directory to.
     */
    final File cacheDir;
    final File downloadsDir;
    /**
     * One shared Download per URL while any caller holds it; the count field is the reference
     * count, and release removes the key when it reaches zero.
     */
    final Map<String, Download> downloads;
    /**
     * Downloads waiting for a worker, kept in Download's natural order; every add or clear is
     * followed by notifyAll on this same object to wake waiting workers.
     */
    final SortedSet<Download> queue;
    /**
     * Cache limit in bytes, computed from the cache_size preference.
     */
    final long maxSize;
    /**
     * Built with accessOrder true, so iteration runs from least to most recently accessed; the get
     * in enqueue counts as an access, and purge evicts in this order.
     */
    final Map<String, CachedFile> entries;
    /**
     * Starts true and stays true until resume; while set, updatePriority will not requeue a paused
     * download below priority 100.
     */
    boolean stopped;

    /** downloads one url into a temp file, then moves it into the cache and records it in the database */
    static void fetch(DownloadManager manager, Download download) {
        String threadName = Thread.currentThread().getName();
        String url = download.getUrl();
        // The hex key is the final file name and is stored in the location column; purge
        // recomputes it from the URL to find the file again.
        String key = CommonUtil.sha1Hex(url);
        // The millisecond timestamp in the name keeps fetches of the same URL started at different
        // times from writing to one temp file.
        File tmpFile = new File(manager.cacheDir, key + "." + System.currentTimeMillis() + ".tmp");
        long start = System.currentTimeMillis();
        long offset = 0;
        download.updateState(DownloadState.Loading, null);
        try {
            // Each pass is one HTTP attempt, and offset goes back to 0 after each pass. Attempts
            // 0, 1 and 2 can send requests; reaching attempt 3 marks the download Failed. A
            // continue from a bad partial response starts the next attempt.
            for (int attempt = 0; ; attempt++, offset = 0) {
                // stop retrying once nobody is waiting for the result
                if (attempt > 0 && !download.hasObservers()) {
                    download.updateState(DownloadState.Paused, null);
                    // A paused download goes back into the queue so it can be scheduled again
                    // later.
                    synchronized (manager.queue) {
                        manager.queue.add(download);
                    }
                    break;
                }
                if (attempt > 2) {
                    download.updateState(DownloadState.Failed, null);
                    break;
                }
                long connectStart = System.currentTimeMillis();
                // rewriteUrl may insert the account's author name after the scheme.
                HttpGet get = new HttpGet(rewriteUrl(url));
                if (offset > 0) {
                    get.addHeader("Range", "bytes=0-");
                }
                HttpResponse response = NetworkManager.instance.execute(get);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Any status other than 200 or 206 ends the download as NotFound at once, with no
                // retry.
                if (statusCode != 200 && statusCode != 206) {
                    log.warn("%s: unexpected response: %s, url=%s, file=%s", threadName, statusLine, url, tmpFile);
                    tmpFile.delete();
                    download.updateState(DownloadState.NotFound, null);
                    if (log.isEnabled()) {
                        AndroidUtil.logRequest(get);
                        AndroidUtil.logResponse(response);
                    }
                    return;
                }
                long contentLength = -1;
                Header lengthHeader = response.getFirstHeader("Content-Length");
                if (lengthHeader != null) {
                    // A value too large for an int throws NumberFormatException, which the final
                    // Throwable catch turns into Failed.
                    contentLength = Integer.valueOf(lengthHeader.getValue()).intValue();
                    // refuse anything over 100 MB
                    if (contentLength > 104857600L) {
                        log.warn("%s: content too big: url=%s, clen=%,d", threadName, url, contentLength);
                        tmpFile.delete();
                        download.updateState(DownloadState.NotFound, null);
                        break;
                    }
                }
                long connectTime = System.currentTimeMillis() - connectStart;
                if (connectTime > 2000) {
                    log.warn("%s: connection took %,d ms, %s", threadName, connectTime, download);
                }
                // Mode "rw" creates the temp file if it does not exist yet.
                RandomAccessFile out = new RandomAccessFile(tmpFile, "rw");
                try {
                    // For 206 the start position is read from a header such as "bytes
                    // 100-199/200": substring(6, dash) gives 100. It is used only if it does not
                    // go past the temp file's current length, and writing then starts there. Every
                    // malformed case deletes the temp file and moves to the next attempt.
                    if (statusCode == 206) {
                        Header rangeHeader = response.getFirstHeader("Content-Range");
                        if (rangeHeader == null) {
                            log.warn("%s: invalid partial response: no Content-Range header, url=%s, file=%s",
                                    threadName, url, tmpFile);
                            tmpFile.delete();
                            continue;
                        }
                        String range = rangeHeader.getValue();
                        if (range == null || !range.startsWith("bytes ")) {
                            log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, range, url,
                                    tmpFile);
                            tmpFile.delete();
                            continue;
                        }
                        int dash = range.indexOf('-');
                        if (dash < 0) {
                            log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, range, url,
                                    tmpFile);
                            tmpFile.delete();
                            continue;
                        }
                        offset = Integer.valueOf(range.substring(6, dash)).intValue();
                        if (offset > tmpFile.length()) {
                            log.warn("%s: invalid partial response: %s, url=%s, file=%s", threadName, range, url,
                                    tmpFile);
                            tmpFile.delete();
                            continue;
                        }
                        out.seek(offset);
                    } else if (statusCode == 200 && offset > 0) {
                        out.setLength(0);
                        offset = 0;
                    }
                    InputStream in = NetworkManager.instance.openResponseStream(get, response);
                    try {
                        byte[] buffer = new byte[4096];
                        long total = 0;
                        int read;
                        // The loop stops when read returns 0 or -1. Progress is total over
                        // contentLength, so 4096 of 16384 bytes reports 0.25; with no
                        // Content-Length, no progress is reported.
                        while ((read = in.read(buffer, 0, buffer.length)) > 0) {
                            total += read;
                            if (contentLength > 0) {
                                download.setProgress((float) total / contentLength);
                            }
                            try {
                                out.write(buffer, 0, read);
                            } catch (IOException ex) {
                                // trim the cache and try the write once more
                                log.warn(ex);
                                manager.trimToSize();
                                // If the retried write also fails, its IOException leaves the loop
                                // and the download becomes Failed.
                                out.write(buffer, 0, read);
                            }
                            // After the loop, offset equals the start position plus all bytes
                            // written, i.e. the file size that is stored as contentLength and
                            // added to totalSize.
                            offset += read;
                        }
                    } finally {
                        in.close();
                    }
                } finally {
                    out.close();
                }
                // A body shorter than its Content-Length fails with no retry; with no
                // Content-Length header, any length is accepted.
                if (contentLength > 0 && offset < contentLength) {
                    log.warn("%s: data truncated: url=%s, file=%s, clen=%,d,  offset=%,d", threadName, url, tmpFile,
                            contentLength, offset);
                    download.updateState(DownloadState.Failed, null);
                    break;
                }
                long now = System.currentTimeMillis();
                // default expiry is one week
                long expires = now + 604800000L;
                Header typeHeader = response.getFirstHeader("Content-Type");
                String contentType = typeHeader != null ? typeHeader.getValue() : null;
                String charset = "";
                // The type is cut at the first semicolon and the charset is everything after
                // "charset=", so "text/html; charset=UTF-8" gives "text/html" and "UTF-8". With no
                // semicolon, charset stays empty.
                if (contentType != null) {
                    int semicolon = contentType.indexOf(';');
                    if (semicolon >= 0) {
                        int charsetStart = contentType.indexOf("charset=");
                        if (charsetStart >= 0) {
                            charset = contentType.substring(charsetStart + 8);
                        }
                        contentType = contentType.substring(0, semicolon).trim();
                    }
                }
                Header expiresHeader = response.getFirstHeader("Expires");
                // A parseable Expires header replaces the one-week default; parse failures keep
                // the default.
                if (expiresHeader != null) {
                    try {
                        expires = DateUtils.parseDate(expiresHeader.getValue()).getTime();
                    } catch (DateParseException ex) {
                        // keep the default expiry
                    }
                }
                // A missing or generic octet-stream type is guessed from the file contents and the
                // URL's extension, and may still be null afterwards.
                if (contentType == null || contentType.endsWith("/octet-stream")) {
                    String suffix = TextAndUrlUtil.getFileExtension(url);
                    contentType = TextAndUrlUtil.detectMimeType(tmpFile, suffix);
                    if (contentType != null) {
                        log.warn("guessed contentType=%s from sufix %s", contentType, suffix);
                    } else {
                        log.warn("could not guess contentType, %s", url);
                    }
                }
                int width = -1;
                int height = -1;
                // inJustDecodeBounds reads only the image size without decoding pixels; width and
                // height stay -1 for non-images or when the size is unknown.
                if (contentType != null && contentType.startsWith("image/")) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(tmpFile.getAbsolutePath(), options);
                    if (options.outWidth > 0) {
                        width = options.outWidth;
                    }
                    if (options.outHeight > 0) {
                        height = options.outHeight;
                    }
                }
                File dest = new File(manager.downloadsDir, key);
                // The file takes the key as its name, the same name deleteEntry later builds from
                // the URL.
                tmpFile.renameTo(dest);
                String nowSeconds = String.valueOf(now / 1000);
                // Times are stored in seconds. The cursor is moved with moveToFirst so that the
                // INSERT OR REPLACE actually runs, and it is closed in the finally block.
                Cursor cursor = manager.database.rawQuery(
                        "INSERT OR REPLACE INTO download (url,touched,downloaded,expires,contentLength,contentType,charset,location,width,height) VALUES (?,?,?,?,?,?,?,?,?,?)",
                        new String[] { url, nowSeconds, nowSeconds, String.valueOf(expires / 1000),
                                String.valueOf(offset), contentType, charset, key, String.valueOf(width),
                                String.valueOf(height) });
                try {
                    cursor.moveToFirst();
                } finally {
                    cursor.close();
                }
                CachedFile entry = new CachedFile(manager, url, now, expires, offset, contentType, charset, width,
                        height, dest);
                // Replacing an older entry for the URL removes its count and size before adding
                // the new ones, so an old 1000-byte entry replaced by 1500 bytes raises totalSize
                // by 500 and leaves entryCount unchanged.
                synchronized (manager.entries) {
                    CachedFile previous = manager.entries.put(url, entry);
                    if (previous != null) {
                        manager.entryCount--;
                        manager.totalSize -= previous.contentLength;
                    }
                    manager.entryCount++;
                    manager.totalSize += offset;
                }
                download.updateState(DownloadState.Ready, entry);
                return;
            }
        } catch (DownloadPausedException ex) {
            // Timeout-type exceptions map to Timeout, other I/O errors to Failed, and any other
            // Throwable is logged and also marked Failed.
            download.updateState(DownloadState.Paused, null);
        } catch (DownloadTimeoutException ex) {
            download.updateState(DownloadState.Timeout, null);
        } catch (SocketTimeoutException ex) {
            download.updateState(DownloadState.Timeout, null);
        } catch (UnknownHostException ex) {
            download.updateState(DownloadState.Failed, null);
        } catch (IOException ex) {
            download.updateState(DownloadState.Failed, null);
        } catch (Throwable ex) {
            Logger.mainLogger.warn(ex);
            download.updateState(DownloadState.Failed, null);
        }
        if (offset > 0) {
            tmpFile.delete();
        }
    }

    public DownloadManager(Context context) {
        this.context = context;
        // Uses the cache_location preference (default "external") and falls back to internal
        // storage when that directory is null.
        File externalCacheDir = AndroidUtil.getCacheDir(this.context, FlipboardManager.instance.preferences.getString(
                "cache_location", "external"));
        if (externalCacheDir == null) {
            externalCacheDir = AndroidUtil.getCacheDir(this.context, "internal");
        }
        this.cacheDir = externalCacheDir;
        this.downloadsDir = new File(this.cacheDir, "downloads");
        this.downloads = new HashMap<String, Download>();
        this.queue = new TreeSet<Download>();
        // instance is assigned before the DatabaseLoader thread starts, so code reached through
        // the static field can see this manager.
        instance = this;
        String cacheSizeSetting = FlipboardManager.instance.preferences.getString("cache_size",
                SettingsActivity.defaultMemoryCacheSize);
        // The last two characters of the setting are dropped, so a value such as "64MB" gives 64;
        // anything under 32 is raised to 32, making the minimum limit 32 MB. A value that is not
        // numeric makes the constructor throw NumberFormatException.
        long cacheSize = Math.max(32, Long.valueOf(cacheSizeSetting.substring(0, cacheSizeSetting.length() - 2)));
        this.maxSize = cacheSize * 1024 * 1024;
        this.entries = new LinkedHashMap<String, CachedFile>(256, 1.0f, true);
        this.stopped = true;

        // A DatabaseLoader thread is started on this manager as the last step of construction.
        new DatabaseLoader(this).start();
    }

    /* package */final Thread newCleanupThread() {
        // The cleanup thread covers both the internal and the external cache directories.
        return new TempFileCleaner(this, "cache-cleanup", new File[] { AndroidUtil.getCacheDir(context, "internal"),
                AndroidUtil.getCacheDir(context, "external") });
    }

    public final File getDownloadsDir() {
        return this.downloadsDir;
    }

    /**
     * getSize and getCount read the counters without taking the entries lock.
     */
    public final long getSize() {
        return this.totalSize;
    }

    public final int getCount() {
        return this.entryCount;
    }

    /**
     * clear moves the downloads folder aside without waiting for cleanup
     */
    public final void clear() {
        clearCache(false);
    }

    public final void clearCache(boolean wait) {
        Logger.mainLogger.warn("clearing cache: %s", this.cacheDir);

        // The folder is only renamed aside here, and deleting its files is left to a cleanup
        // thread; with wait true, one is started and joined on the calling thread.
        this.downloadsDir.renameTo(new File(this.cacheDir, System.currentTimeMillis() + ".tmp"));
        if (wait) {
            try {
                Thread thread = newCleanupThread();
                thread.start();
                thread.join();
            } catch (InterruptedException ex) {
                Logger.mainLogger.warn(ex);
            }
        }
    }

    public final Download download(String url) {
        // Without mobile permission, a new download stays Paused unless the device is on wifi.
        return enqueue(url, false, false);
    }

    public final Download downloadPriority(String url) {
        return enqueue(url, true, false);
    }

    /**
     * Each call adds one reference to the URL's shared Download, and callers pair it with release.
     * A new Download is Ready when an entry for the URL is already cached and forceDownload is
     * false. Otherwise it is Scheduled and queued when forced, mobile is allowed or wifi is on,
     * and Paused if none of these holds. For an existing Download only the count changes, and
     * forceDownload has no effect. Locks are taken in the order downloads, then entries or queue.
     */
    public final Download enqueue(String url, boolean allowMobile, boolean forceDownload) {
        Download download = null;

        // A null URL returns null and is counted as a usage event instead of creating a download.
        if (url == null) {
            Logger.mainLogger.warn("DownloadManager trying to download a null url");
            UsageEvent.trackCount("unwanted.download_url_null");
            return null;
        }

        synchronized (this.downloads) {
            download = this.downloads.get(url);
            if (download == null) {
                download = new Download(this, url);
                this.downloads.put(url, download);
                synchronized (this.entries) {
                    download.data = this.entries.get(url);
                }

                // Use cached bits if available
                if (forceDownload == true || download.data == null) {
                    // schedule the download for processing if it should
                    // start now or pause it for later scheduling
                    if (forceDownload == true || allowMobile || NetworkManager.instance.isWifi()) {
                        download.state = DownloadState.Scheduled;
                        synchronized (this.queue) {
                            this.queue.add(download);
                            this.queue.notifyAll();
                        }
                    } else {
                        download.state = DownloadState.Paused;
                    }
                } else {
                    download.state = DownloadState.Ready;
                }
            }
            download.count += 1;
        }

        return download;
    }

    /**
     * A URL is active while some caller holds its Download; purge never evicts active URLs.
     */
    private boolean isActive(String url) {
        synchronized (this.downloads) {
            return this.downloads.containsKey(url);
        }
    }

    public static String rewriteUrl(String url) {
        AppConfig config = FlipboardManager.instance.getConfig();
        if (url != null && config != null && config.defaultLocale != null && config.accounts != null
                && FlipboardManager.instance.userId != null) {
            Author author = config.accounts.get(FlipboardManager.instance.userId);
            if (author != null && author.name != null) {
                int schemeEnd = url.indexOf("://");
                int tailStart = url.indexOf(config.defaultLocale);
                if (schemeEnd + 3 == tailStart) {
                    url = url.substring(0, schemeEnd + 3) + author.name + url.substring(tailStart);
                }
            }
        }
        return url;
    }

    /* package */final void updatePriority(Download download, int priority) {
        synchronized (this.queue) {
            if (this.queue.remove(download)) {
                download.priority = priority;
                // re-schedule if priority is high or on wifi
                if (priority > 25 || NetworkManager.instance.isWifi()) {
                    this.queue.add(download);
                    this.queue.notifyAll();
                } else {
                    download.updateState(DownloadState.Paused, null);
                }
            } else {
                download.priority = priority;
                // Don't over-ride global pause
                if (this.stopped == false && download.state == DownloadState.Paused
                        && (priority > 25 || NetworkManager.instance.isWifi())) {
                    this.queue.add(download);
                    this.queue.notifyAll();
                    download.updateState(DownloadState.Scheduled, null);
                }
            }
        }

        if (priority >= 100 && NetworkManager.instance.isNetworkAvailable()) {
            synchronized (this.downloads) {
                switch (download.state) {
                case Paused:
                case Timeout:
                case Failed:
                case NotFound:
                    download.updateState(DownloadState.Scheduled, null);
                    synchronized (this.queue) {
                        this.queue.add(download);
                        this.queue.notifyAll();
                    }
                    break;

                default:
                    break;
                }
            }
        }
    }

    /* package */final void release(Download download) {
        synchronized (this.downloads) {
            if (download.count <= 0) {
                Logger.mainLogger.warn(new RuntimeException("refcount error: " + download));
                if (log.isEnabled()) {
                    instance.dumpStatus();
                    BitmapCache.instance.dumpEntries();
                }
            } else {
                download.count -= 1;
                if (download.count == 0) {
                    this.downloads.remove(download.url);
                    if (download.hasObservers()) {
                        log.warn("%d observers on close: %s", download.observerCount(), download.url);
                    }
                    synchronized (this.queue) {
                        this.queue.remove(download);
                    }
                }
            }
        }
    }

    public final void purgeAll() {
        // A goal of 0 evicts every cached entry whose URL is not active.
        this.purge(0);
    }

    /* package */final void trimToSize() {
        // With a 32 MB limit, a third of it is about 10.7 MB, so SLOP_SPACE (2 MB) is smaller and
        // the goal becomes 30 MB.
        if (this.totalSize > this.maxSize) {
            long goal = this.maxSize - Math.min(this.maxSize / 3, SLOP_SPACE);
            purge(goal);
        }
    }

    /** purge removes cached files from the disk and database */
    private void purge(long goal) {
        // Works on an array snapshot of entries in least-recently-used order and stops once
        // totalSize is at or below the goal. Each removal takes the entries lock again, and active
        // URLs are skipped. The warning compares against maxSize, not the goal.
        int count = 0;
        long total = 0;

        CachedFile[] list;
        int index = 0;
        synchronized (this.entries) {
            list = this.entries.values().toArray(new CachedFile[this.entries.size()]);
        }
        while (index < list.length && this.totalSize > goal) {
            String url = list[index].name;
            if (isActive(url) == false) {
                synchronized (this.entries) {
                    this.entries.remove(url);
                    long size = list[index].contentLength;
                    deleteEntry(url, CommonUtil.sha1Hex(url));
                    this.totalSize -= size;
                    this.entryCount -= 1;
                    total += size;
                    count += 1;
                }
            }
            index += 1;
        }

        if (this.totalSize > this.maxSize) {
            log.warn("failed to purge enough, size=%,d, goal=%,d, limit=%,d, candidates=%d", this.totalSize, goal,
                    this.maxSize, list.length);
        }
    }

    /** forget completely */
    private long deleteEntry(String url, String key) {
        // The database row is deleted by URL and the file by key. The file is removed even when
        // the row delete fails or counts other than one row, and the returned size is the file
        // length measured before deletion.
        File file = new File(this.downloadsDir, key);
        long size = file.length();
        try {
            int delete = this.database.delete("download", "url=?", new String[] { url });
            if (delete != 1) {
                log.warn("failed to delete %s from cache", url);
                UsageEvent.trackCount("unwanted.DownloadManager_cant_delete_url");
            }
        } catch (Exception ex) {
            log.warn("failed to delete %s from cache, %s", url, ex);
            UsageEvent.trackCount("unwanted.DownloadManager_cant_delete_url");
        }
        file.delete();
        return size;
    }

    public final synchronized void start() {
        // Registers a connectivity listener for this manager, then starts NUM_WORKERS worker
        // threads; each call repeats both steps.
        NetworkManager.instance.addConnectivityListener(new NetworkStateListener(this));

        for (int i = 0; i < NUM_WORKERS; i += 1) {
            Thread thread = new DownloadWorker(this, "downloader-" + i, (i <= 0), (i > NUM_WORKERS - 3));
            thread.start();
        }
    }

    /**
     * pause downloads
     */
    public final synchronized void pause() {
        // Does nothing while already stopped. Queued downloads and any Scheduled ones are
        // collected, the queue is cleared with waiting workers woken, and the states are set to
        // Paused only after both locks are released. A download that is both queued and Scheduled
        // is listed twice.
        if (this.stopped) {
            return;
        }
        this.stopped = true;

        ArrayList<Download> transitions = new ArrayList<Download>();

        synchronized (this.queue) {
            transitions.addAll(this.queue);
            this.queue.clear();
            this.queue.notifyAll();
        }

        synchronized (this.downloads) {
            for (Download download: this.downloads.values()) {
                switch (download.getState()) {
                case Scheduled:
                    transitions.add(download);
                default:
                    break;
                }
            }
        }

        for (Download download: transitions) {
            download.updateState(DownloadState.Paused, null);
        }
    }

    /**
     * resume downloads
     */
    /* package */final synchronized void resume(boolean onWifi) {
        // Clears stopped. Paused, Timeout and Failed downloads with priority 25 or more, or any of
        // them on wifi, become Scheduled and are queued; NotFound ones are left alone. Scheduled
        // downloads under 25 off wifi are paused and taken out of the queue. A single notifyAll at
        // the end wakes the workers.
        this.stopped = false;

        int count = 0;
        synchronized (this.downloads) {
            for (Download download: this.downloads.values()) {
                switch (download.getState()) {
                case Paused:
                case Timeout:
                case Failed:
                    if (download.priority >= 25 || onWifi == true) {
                        count += 1;
                        download.updateState(DownloadState.Scheduled, null);
                        synchronized (this.queue) {
                            this.queue.add(download);
                        }
                    }
                    break;

                case Scheduled:
                    if (download.priority < 25 && onWifi == false) {
                        download.updateState(DownloadState.Paused, null);
                        synchronized (this.queue) {
                            this.queue.remove(download);
                        }
                    }

                default:
                }
            }
        }

        synchronized (this.queue) {
            this.queue.notifyAll();
        }
    }

    public final void logStatus() {
        dumpStatus();
    }

    private synchronized void dumpStatus() {
        // Copies the active downloads into a sorted set and calls getData on each one in that
        // order.
        SortedSet<Download> list = new TreeSet<Download>();
        list.addAll(downloads.values());
        for (Download download: list) {
            download.getData();
        }
    }
}
