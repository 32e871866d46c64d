/*
 * Thread that serializes one string table as JSON into a given file, replacing the file's
 * contents. The stream is closed even when serialization fails, and any I/O error is only logged,
 * never passed back to the code that started the thread.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.json.JsonSerializer;
import flipboard.util.Logger;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

final class DynamicStringsWriter extends Thread {
	private final DynamicStringsCallback parent;
	private final File file;
	private final JsonObject strings;

	DynamicStringsWriter(DynamicStringsCallback parent, String threadName, File file, JsonObject strings) {
		super(threadName);
		this.parent = parent;
		this.file = file;
		this.strings = strings;
	}

	@Override
	public final void run() {

		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				new JsonSerializer(out).writeObject(strings);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			Logger.mainLogger.warn(e);
		}
	}
}
