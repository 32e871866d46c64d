package flipboard.io;

import flipboard.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Downloaded data.
 */
public abstract class DownloadData {

	/** remote name of downloaded object (typically a URL). */
	protected final String name;
	/** entity last modified time. */
	protected final long lastModified;
	/** time when data expires. */
	protected final long expires;

	/** size in bytes. This is the raw data size, not
	 * the decoded size. */
	protected final long contentLength;
	/** the content type, or null if empty. */
	protected final String contentType;
	/** the transfer encoding, or null if empty. */
	protected final String encoding;

	/** image width in pixels, or zero if not known. */
	protected final int width;
	/** image height in pixels, or zero if not known.
	 */
	protected final int height;

	/** Creates an instance of {@link DownloadData}.
	 * @param name remote download name (URL)
	 * @param lastModified last modified date
	 * @param expires expiry time
	 * @param contentLength the raw data size in bytes
	 * @param contentType the content type
	 * @param encoding transfer encoding
	 * @param width the image width
	 * @param height the image height
	 */
	protected DownloadData(String name, long lastModified, long expires,
			long contentLength, String contentType, String encoding,
			int width, int height) {
		this.name = name;
		this.lastModified = lastModified;
		this.expires = expires;
		this.contentLength = contentLength;
		this.contentType = contentType.length() == 0 ? null : contentType;
		this.encoding = encoding.length() == 0 ? null : encoding;
		this.width = width;
		this.height = height;
	}

	/** Gets the content length in bytes (raw data, not decoded bitmap size). */
	public final long getContentLength() {
		return contentLength;
	}

	/** Get the image content type.
	 *
	 * @return content type (null if not provided).
	 */
	public final String getContentType() {
		return contentType;
	}

	/** Gets file reference.
	 * @return file or null if not backed by a file
	 */
	public File getFile() {
		return null;
	}

	/** Opens an {@link InputStream} to the downloaded data.
	 *
	 * @return an input stream for reading full length of the data.
	 * @throws FileNotFoundException if the data does not exist anymore
	 */
	public abstract InputStream openStream() throws FileNotFoundException;

	public final byte[] readBytes() throws IOException {
		InputStream s = openStream();
		try {
			int c = 0;
			byte[] u = new byte[(int)contentLength];
			for (int r; c < u.length && (r = s.read(u, c, u.length - c)) >= 0; c += r)
				;
			if (c != u.length) {
				// stream ended early
				u = null;
			}
			return u;
		}
		finally  {
			s.close();
		}
	}

	/** Gets bitmap width.
	 *
	 * @return image width. Zero if not known. */
	public final int getWidth() {
		return width;
	}

	/** Gets bitmap height.
	 *
	 * @return image height. Zero if not known. */
	public final int getHeight() {
		return height;
	}

	@Override
	public String toString() {
		return StringUtil.format("data[%s,clen=%,d,ctype=%s,%dx%d]", name, contentLength, contentType, width, height);
	}
}
