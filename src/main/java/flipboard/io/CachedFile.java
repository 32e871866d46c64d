/*
 * Download entry whose content already sits in a file: it forwards its metadata to DownloadData,
 * keeps the owning DownloadManager and the file, and serves content straight from that file.
 */
package flipboard.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

final class CachedFile extends DownloadData {
    final DownloadManager cache;
    final File file;

    CachedFile(DownloadManager dm, String url, long modifiedDate, long expirationDate, long contentLength, String contentType, String contentEncoding, int width, int height, File file) {
        super(url, modifiedDate, expirationDate, contentLength, contentType, contentEncoding, width, height);
        this.cache = dm;
        this.file = file;
    }

    @Override
    public final File getFile() {
        return this.file;
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        // Each call opens a new stream, which the caller must close; this throws
        // FileNotFoundException if the file is gone.
        return new FileInputStream(this.file);
    }
}
