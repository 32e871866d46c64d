/*
 * Line stream whose lines are parsed as search results, with allowPartial set on construction.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class SearchResultStream extends ObjectLineStream {
    final FlapClient manager;

    SearchResultStream(FlapClient mgr, InputStream in) {
        super(in);
        this.manager = mgr;
        this.allowPartial = true;
    }

    @Override
    protected final Object parseLine() throws IOException {
        // Each line is read by the shared line parser's search-result method.
        return this.lineParser.readSearchResult();
    }
}
