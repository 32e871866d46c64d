/*
 * Wraps an HTTP response body so that reads add to the owner's byte count. I/O failures become
 * NetworkUnavailableException when the owner is disconnected, and socket timeouts are retried
 * until the caller's timeout is used up. The constructor and close pair up on the owner's active
 * connection counter, and the owner is notified when that counter reaches zero. Closing before the
 * end of the stream aborts the request.
 */
package flipboard.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import flipboard.util.Logger;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Used by {@link NetworkManager} to return HTTP response input streams
 * to callers.
 *
 * This class implements periodic timeout checks on reads and closes
 * the connection when no more input can be accepted.
 */
final class ResponseInputStream extends FilterInputStream {
    final NetworkManager owner;
    final HttpRequest request;
    final HttpResponse response;
    final long timeoutMillis;

    boolean closed;
    boolean eofReached;

    ResponseInputStream(NetworkManager owner, HttpRequest request, HttpResponse response, InputStream in, long timeoutMillis) {
        super(in);
        this.owner = owner;
        this.request = request;
        this.response = response;
        this.timeoutMillis = timeoutMillis;
        // Matched by a single decrement in close, guarded by closed.
        owner.activeConnections.incrementAndGet();
    }

    @Override
    public final int read() throws IOException {
        if (!owner.connected) {
            throw new NetworkUnavailableException();
        }
        try {
            // A timeout is retried while timeoutBlock times 20000 is below timeoutMillis; with
            // 60000, timeouts at blocks 0, 1 and 2 are retried and the fourth is rethrown, and
            // with 0 the first is rethrown.
            for (long timeoutBlock = 0; ; ++timeoutBlock) {
                try {
                    int val = super.read();
                    if (val >= 0) {
                        // Synchronized on the owner because the byte counter lives there.
                        synchronized (owner) {
                            ++owner.bytesTransferred;
                        }
                    }
                    if (val < 0) {
                        eofReached = true;
                    }
                    return val;
                } catch (SocketTimeoutException e) {
                    // each socket timeout accounts for 20 seconds of waiting
                    if ((timeoutBlock * 20000L >= timeoutMillis)
                            || !owner.connected) {
                        throw e;
                    }
                }
            }
        } catch (IOException e) {
            // Any I/O failure seen after the owner lost connectivity is reported as network
            // unavailable instead.
            if (!owner.connected) {
                throw new NetworkUnavailableException();
            } else {
                throw e;
            }
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        if (!owner.connected) {
            throw new NetworkUnavailableException();
        }
        try {
            for (long timeoutBlock = 0; ; ++timeoutBlock) {
                try {
                    int result = super.read(buffer, offset, length);
                    // Only positive counts are added; -1 marks end of stream and 0 adds nothing.
                    if (result > 0) {
                        synchronized (owner) {
                            owner.bytesTransferred += result;
                        }
                    }
                    if (result < 0) {
                        eofReached = true;
                    }
                    return result;
                } catch (SocketTimeoutException e) {
                    if ((timeoutBlock * 20000L >= timeoutMillis)
                            || !owner.connected) {
                        // socket closed or we timeout after repeated attempts to read
                        throw e;
                    }
                }
            }
        } catch (IOException e) {
            if (!owner.connected) {
                throw new NetworkUnavailableException();
            } else {
                throw e;
            }
        }
    }

    @Override
    public final void finalize() {
        // A stream collected without close is logged as leaked and closed, so the active
        // connection count still drops.
        if (!closed) {
            Logger.mainLogger.error("leaked connection: %s", response);
            try {
                close();
            } catch (IOException e) {
                NetworkManager.log.warn(e);
            }
        }
    }

    @Override
    public final void close() throws IOException {
        if (!closed) {
            // The closed flag keeps the decrement to one, even when close runs again or through
            // finalize.
            if (owner.activeConnections.decrementAndGet() == 0) {
                owner.notifyIfIdle();
            }
            closed = true;
        }
        try {
            super.close();
            // With part of the body unread, the request is aborted rather than left with pending
            // data.
            if (!eofReached) {
                NetworkManager.log.warn("end of file not reached, aborting connection: %s", request.getRequestLine().getUri());
                ((HttpUriRequest) request).abort();
            }
        } catch (IOException e) {
            if (!owner.connected) {
                throw new NetworkUnavailableException();
            } else {
                throw e;
            }
        } catch (Throwable e) {
            // other failures while closing are ignored
        }
    }
}
