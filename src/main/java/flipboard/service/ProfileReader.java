/*
 * Line reader that parses each line of a login response as user information, and keeps a reference
 * to the ServiceLoginTask that created it.
 */
package flipboard.service;

import java.io.IOException;
import java.io.InputStream;

final class ProfileReader extends ObjectLineStream {
    final ServiceLoginTask loginTask;

    ProfileReader(ServiceLoginTask loginTask, InputStream in) {
        super(in, true);
        this.loginTask = loginTask;
    }

    @Override
    public final Object parseLine() throws IOException {
        return this.lineParser.readUserInfo();
    }
}
