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
        if (!(user.result == null || user.result.metadata == null || user.result.metadata.json == null)) {
            metadata = user.result.metadata;
            List tocPages = (List) metadata.json.getValue("_tocSectionPages");
            user.result.setChildren(tocPages);
        }
        return user;
    }
}
