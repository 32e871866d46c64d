/*
 * Parses each line of a commentary reply as a CommentaryResult, with allowPartial switched on in
 * the constructor before any line is read.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class CommentaryResponseReader extends ObjectLineStream {

	final FlapClient service;

	CommentaryResponseReader(FlapClient service, InputStream in) {
		super(in);
		this.service = service;
		allowPartial = true;
	}
	
	@Override
	protected final Object parseLine() throws IOException {
		return lineParser.readCommentaryResult();
	}
}
