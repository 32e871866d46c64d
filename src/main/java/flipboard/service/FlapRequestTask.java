/*
 * Base thread for server requests. Subclasses implement execute, which run calls at background
 * priority. Inside execute, openStream records the country code from the response headers in
 * preferences and on the shared client, then opens the body stream. The last stream it opened is
 * closed by run once execute returns or throws.
 */
package flipboard.service;

import flipboard.io.NetworkManager;
import flipboard.util.AndroidUtil;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;

public abstract class FlapRequestTask extends Thread {
    final FlapClient manager;
    final User user;
    protected final boolean keepAlive;
    private InputStream stream;

    protected FlapRequestTask(FlapClient mgr, User request) {
        this(mgr, request, false);
    }

    protected FlapRequestTask(FlapClient mgr, User request, boolean keepAlive) {
        this.manager = mgr;
        this.user = request;
        // Thread names come from a counter on the client, so the first task is "flap-0", the next
        // "flap-1", and so on.
        setName("flap-" + mgr.threadCount++);
        this.keepAlive = keepAlive;
    }

    protected final InputStream openStream(HttpRequest req, HttpResponse response) throws IOException {
        Header countryHeader = response.getLastHeader("X-Flipboard-GEOIP_COUNTRY_CODE");
        String countryCode = null;
        if (countryHeader != null) {
            countryCode = countryHeader.getValue();
        }
        if (countryCode != null) {
            // Lower-cased so the stored code has one case whatever the server sends.
            countryCode = countryCode.toLowerCase();
        }

        // The preference write and the client field are updated under the client's lock, which
        // keeps the two in step across concurrent tasks. A response without the header stores
        // null, replacing any earlier code.
        synchronized (this.manager) {
            AndroidUtil.applyPreferences(FlipboardManager.instance.preferences.edit().putString("country_code", countryCode));
            this.manager.countryCode = countryCode;
        }

        switch (response.getStatusLine().getStatusCode()) {
            // 204, 205 and 304 responses carry no body, so the shared empty stream is used in
            // place of opening one.
            case HttpStatus.SC_NO_CONTENT:
            case HttpStatus.SC_RESET_CONTENT:
            case HttpStatus.SC_NOT_MODIFIED:
                this.stream = FlapClient.emptyStream;
                break;
            default:
                this.stream = NetworkManager.instance.openResponseStream(req, response);
                break;
        }
        // The stream is kept in a field so run can close it after execute finishes.
        return this.stream;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        try {
            this.execute();
        } finally {
            try {
                // The shared empty stream is skipped because other tasks reuse it; close failures
                // are ignored because the request is already done.
                if (this.stream != null && this.stream != FlapClient.emptyStream) {
                    this.stream.close();
                }
            } catch (IOException ignored) {
            }

        }

    }

    protected abstract void execute();

    /**
     * Only logs a warning and returns false; this base class gives no way to stop a running
     * request.
     */
    public boolean cancel() {
        FlapClient.log.warn("Don't know how to cancel this request: %s", new Object[]{this.getClass().getName()});
        return false;
    }
}
