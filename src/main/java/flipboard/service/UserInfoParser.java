/*
 * Line-based reader for the userInfo response, parsing each line as a user-info object through
 * lineParser.readUserInfo.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class UserInfoParser extends ObjectLineStream {
    final UserInfoTask owner;

    UserInfoParser(UserInfoTask owner, InputStream stream) {
        super(stream, true);
        this.owner = owner;
    }

    @Override
    public final Object parseLine() throws IOException {
        return lineParser.readUserInfo();
    }
}
