/*
 * Parses each reply line as a generic JSON object, with allowPartial enabled in the constructor.
 * The check-username and compose tasks read their single JSON reply through it.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

public final class ResultResponseReader extends ObjectLineStream {

	final FlapClient service;
	
	@Override
	protected final Object parseLine() throws IOException {
		return lineParser.readObject();
	}

	ResultResponseReader(FlapClient service, InputStream in) {
		super(in);
		this.service = service;
		allowPartial = true;
	}
}
