/*
 * Downloads one resource over HTTP into a cache file, using stored ETag and Last-Modified values
 * for a conditional GET when that file already exists. The validators live in the app's shared
 * preferences under keys built from the URL path, and they are replaced or removed after each
 * successful 200 download. A response lacking both of the service's marker headers is drained and
 * reported as an error. Otherwise the status code picks among not-modified, maintenance, a fresh
 * download and failure, and each outcome is reported through the listener.
 */
package flipboard.service;

import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;

import flipboard.io.NetworkException;
import flipboard.io.NetworkManager;
import flipboard.util.Logger;

final class ResourceFetchRequest extends FlapRequestTask {
	final FlapClient flapClient;
	String url;
	File cacheFile;
	ResourceCallback listener;
	boolean forceRefresh;

	ResourceFetchRequest(FlapClient fc, User user, boolean backgroundTask) {
		super(fc, user, backgroundTask);
		flapClient = fc;
	}

	/**
	 * Stores the arguments and starts the task; cacheFile must be non-null for any response
	 * carrying the marker headers, since the temporary file name is built from it.
	 */
	public final ResourceFetchRequest execute(String url, File cacheFile, ResourceCallback callback, boolean forceRefresh) {
		this.url = url;
		this.cacheFile = cacheFile;
		this.listener = callback;
		this.forceRefresh = forceRefresh;
		start();
		return this;
	}

	@Override
	protected void execute() {
		String realUrl;
        if (forceRefresh) {
            realUrl = flapClient.buildStaticFileUrl(url, user);
        } else {
            realUrl = url;
        }

		try {
			final HttpGet getMethod = new HttpGet(realUrl);
			getMethod.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            URL parsedUrl = new URL(realUrl);
            String path = parsedUrl.getPath();

            boolean cacheFileExists = (cacheFile != null && cacheFile.exists());
            // Keys come from the path only, so a path of /a/b.json gives ETag-/a/b.json and
            // LastModified-/a/b.json whatever the host or query.
            String etagKey = path != null ? "ETag-" + path : null;
            String lastModifiedKey = path != null ? "LastModified-" + path : null;

            // Validators are sent only when a cached copy exists; otherwise a not-modified reply
            // would leave nothing to use.
            final String etag = cacheFileExists && etagKey != null ? FlipboardManager.instance.preferences.getString(etagKey, null) : null;
            if (etag != null) {
                getMethod.setHeader("If-None-Match", etag);
            }

            final String lastModified = cacheFileExists && lastModifiedKey != null ? FlipboardManager.instance.preferences.getString(lastModifiedKey, null) : null;
            if (lastModified != null) {
                getMethod.setHeader("If-Modified-Since", lastModified);
            }

			HttpResponse response = flapClient.execute(getMethod, keepAlive);
			// A response that carries neither marker header is never written to the cache; its
			// body is read to the end and then closed.
			if (!response.containsHeader("X-Flipboard-Server") && !response.containsHeader("x-amz-meta-flipboard")) {
				Logger.mainLogger.warn("Response does not have Flipboard headers, must have been captured by a login screen on the network");
				StringBuilder sb = new StringBuilder();
				final Header[] headers = response.getAllHeaders();
				for (Header header : headers) {
					sb.append(header.getName()).append(", ");
				}
				InputStream is = NetworkManager.instance.openResponseStream(getMethod, response);
				try {
					// Drain the response body
					while (is.read() >= 0) {
					}
				} finally {
					is.close();
				}
				listener.onError("Response does not have Flipboard headers, must have been captured by a login screen on the network");
			} else {
				final StatusLine status = response.getStatusLine();
				// each fetch writes its own file: two fetches of one file may run at once
				final File tmpFile = new File(cacheFile.toString() + ".new" + Thread.currentThread().getId());
				InputStream is = openStream(getMethod, response);
				final int statusCode = status.getStatusCode();
				if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    // Touching the modification time records that the cached copy was confirmed
                    // current; its contents are not rewritten.
                    cacheFile.setLastModified(System.currentTimeMillis());
					listener.onComplete(false);
				} else if (statusCode == 418) {
					// service down for maintenance
					Header header = response.getLastHeader("X-Flipboard-Reason");
					// The reason text comes from the last X-Flipboard-Reason header, with a fixed
					// fallback when the header is absent.
					String reason = header == null ? "service down for maintenance" : header.getValue();
					listener.onMaintenance(reason);
				} else if (statusCode == HttpStatus.SC_OK) {
					FileOutputStream fos = new FileOutputStream(tmpFile);
					try {
						final byte[] buf = new byte[1024];
						int r;
						while ((r = is.read(buf, 0, buf.length)) > 0) {
							fos.write(buf, 0, r);
						}
					} finally {
						fos.close();
					}
					// The old cache file is deleted before the rename, and only after the full
					// body has been copied to the temporary file.
					if (cacheFile.exists()) {
						cacheFile.delete();
					}
					if (tmpFile.renameTo(cacheFile)) {
                        SharedPreferences.Editor editor = FlipboardManager.instance.preferences.edit();

                        Header lastModifiedHeader = response.getFirstHeader("Last-Modified");
                        String newLastModified = lastModifiedHeader != null ? lastModifiedHeader.getValue() : null;
                        // A missing header removes the stored value, so a validator from an older
                        // copy is not sent with the new file.
                        if (newLastModified != null) {
                            editor.putString(lastModifiedKey, newLastModified);
                        } else {
                            editor.remove(lastModifiedKey);
                        }

                        Header etagHeader = response.getFirstHeader("Etag");
                        String newEtag = etagHeader != null ? etagHeader.getValue() : null;
                        if (newEtag != null) {
                            editor.putString(etagKey, newEtag);
                        } else {
                            editor.remove(etagKey);
                        }

                        editor.commit();

						listener.onComplete(true);
					} else {
						// On a failed rename the validators stay as they were and the listener
						// gets the two paths in the error.
						listener.onError("couldn't rename " + tmpFile + " to " + cacheFile);
					}
				} else {
					listener.onError("unexpected http response: " + statusCode);
				}
			}
		} catch (NetworkException ex) {
			listener.onError(ex.getMessage());
		} catch (IOException ex) {
			FlapClient.log.error(ex);
			listener.onError("unexpected exception: " + ex);
		} finally {
			this.listener = null;
		}
	}
}
