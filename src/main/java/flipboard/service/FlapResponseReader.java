/*
 * Parses each reply line with readUserInfo for a FlapRequest, to which it keeps a reference.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class FlapResponseReader extends ObjectLineStream {

	final FlapRequest request;

	FlapResponseReader(FlapRequest request, InputStream in) {
		super(in, true);
		this.request = request;
	}
	
	@Override
	public final Object parseLine() throws IOException {
		return lineParser.readUserInfo();
	}
}
