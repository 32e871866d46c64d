/*
 * Splits a byte stream into newline-terminated lines and turns each line into an object through
 * the subclass's parseLine, which reads it through the shared ApiReader. readNext scans the
 * buffered bytes for the next newline, points the reader at that span and parses it. When no
 * newline is buffered, it compacts or grows the buffer and reads more. closeAsync closes the
 * stream on a background thread through StreamCloser.
 */
package flipboard.service;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

import flipboard.json.ApiReader;
import flipboard.util.Logger;
import lombok.SneakyThrows;

abstract class ObjectLineStream<T> extends FilterInputStream {
	protected boolean allowPartial;
	ApiReader lineParser;
	byte[] buffer;
	/**
	 * buffer[readPos..writeEnd) holds the unread bytes; totalBytes counts every byte read from the
	 * source.
	 */
	int writeEnd, readPos, totalBytes;

	ObjectLineStream(InputStream source, boolean allowPartial) {
		super(source);
		this.allowPartial = allowPartial;
		buffer = new byte[8192];
	}

	ObjectLineStream(InputStream source) {
		this(source, false);
	}

	protected abstract T parseLine() throws IOException;

	/**
	 * One ApiReader is created on first use and then repointed at each new line's span.
	 */
	private void feedBuffer(byte[] data, int start, int len) throws EOFException {
		if (lineParser == null) {
			lineParser = new ApiReader(data, start, len);
		} else {
			lineParser.setSource(data, start, len);
		}
	}

	public final void closeAsync() {
		FlipboardManager.instance.postToBackground(new StreamCloser(this));
	}

	@SneakyThrows
	@SuppressLint("NewApi")
	public final T readNext() {
		try {
			byte[] readBuf = buffer;
			while (true) {
				for (int relReadPos = readPos; relReadPos < writeEnd; relReadPos++) {
					if (readBuf[relReadPos] != '\n') {
						continue;
					}

					// Found newline
					int len = relReadPos - readPos;
					// A line of exactly two bytes, newline excluded, is dropped and the scan moves
					// on.
					if (len == 2) {
						// Two-byte line, skip it.
						readPos = relReadPos + 1;
						continue;
					}

					feedBuffer(readBuf, readPos, len);
					readPos = relReadPos + 1;
					return parseLine();
				}

				// We need more data
				if (readPos > 0) {
					// Consumed bytes are shifted out first: readPos 100 with writeEnd 8192 leaves
					// 8092 unread bytes starting at index 0.
					if (writeEnd > readPos) {
						// Move unread data to the start of the buffer
						System.arraycopy(readBuf, readPos, readBuf, 0, writeEnd - readPos);
					}
					writeEnd -= readPos;
					readPos = 0;
				} else if (writeEnd == readBuf.length) {
					// Only a full buffer with nothing consumed grows: 8192 bytes without a newline
					// double the capacity to 16384.
					byte[] newBuf = new byte[readBuf.length * 2];
					System.arraycopy(readBuf, 0, newBuf, 0, writeEnd);
					readBuf = buffer = newBuf;
				}
				int readCount = in.read(readBuf, writeEnd, readBuf.length - writeEnd);
				// A read that returns zero or fewer bytes ends the loop as end of stream.
				if (readCount <= 0) {
					break;
				}
				writeEnd += readCount;
				totalBytes += readCount;
			}

			if (readPos < writeEnd) {
				// Data is left over without a final newline.
				if (allowPartial) {
					feedBuffer(readBuf, readPos, writeEnd - readPos);
					readPos = writeEnd;
					return parseLine();
				}
				throw new IOException("Unexpected EOF while " + (writeEnd - readPos) + " bytes to spare");
			}

			// End of stream
			return null;
		} catch (IllegalStateException ex) {
			// On GINGERBREAD and later the IOException keeps the cause; on earlier versions the
			// cause is only logged.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				throw new IOException("canceled zip stream error", ex);
			} else {
				Logger.mainLogger.error(ex);
				throw new IOException("canceled zip stream error");
			}
		}
	}
}
