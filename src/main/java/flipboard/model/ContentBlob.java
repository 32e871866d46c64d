/*
 * Content descriptor model whose toString renders the object as JSON through JsonSerializer, and
 * returns null after logging if serialization throws IOException.
 */
package flipboard.model;

import flipboard.json.JsonSerializer;
import flipboard.util.Logger;

import java.io.IOException;

public final class ContentBlob extends BaseModel {
	public String contentType;
	public String encoding;
	public String path;

	@Override
	public final String toString() {
		String result = null;
		try {
			result = new String(JsonSerializer.toBytes(this));
		} catch (IOException e) {
			Logger.mainLogger.error(e);
		}

		return result;
	}
}
