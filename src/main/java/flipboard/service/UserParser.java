/*
 * Reads a user state reply line by line. When a parsed response has its state, metadata and
 * default settings all present, its content is encoded with the "_tocSectionPages" list from those
 * settings; in every case the response is then returned.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import flipboard.model.ApiResponse;
import flipboard.model.ItemMetadata;

final class UserParser extends ObjectLineStream {
    final UserRequest owner;

    UserParser(UserRequest owner, InputStream stream) {
        super(stream, true);
        this.owner = owner;
    }

    @Override
    public final Object parseLine() throws IOException {
        ItemMetadata metadata;
        ApiResponse user = this.lineParser.readUserState();
        if (!(user.state == null || user.state.metadata == null || user.state.metadata.defaultSettings == null)) {
            metadata = user.state.metadata;
            List tocPages = (List) metadata.defaultSettings.getValue("_tocSectionPages");
            user.state.encodeContent(tocPages);
        }
        return user;
    }
}
