/*
 * Singleton that tracks usage events between register and unregister. unregister drops the event
 * and posts it as JSON to the usage URL. A non-200 reply is logged, and so is an IOException;
 * neither is retried. Only access to the list is synchronized, so the network post runs outside
 * the lock.
 */
package flipboard.usage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import flipboard.io.NetworkManager;
import flipboard.json.JsonSerializer;
import flipboard.model.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.util.Logger;

/** Keeps the usage events that are open and sends each one to the usage endpoint when it ends. */
public final class UsageManager {
    public static final UsageManager instance = new UsageManager();
    static final Logger log = Logger.getLogger("usage");

    /**
     * Guarded by this object's monitor. remove matches events with equals.
     */
    final List<UsageEvent> open = new ArrayList<UsageEvent>();

    public final synchronized void register(UsageEvent event) {
        open.add(event);
    }

    /** Ends the event and posts it; runs off the UI thread (UsageEvent.submitAsync). */
    public final void unregister(UsageEvent event) {
        // The lock covers only the list, so a slow post does not block register on other threads.
        synchronized (this) {
            open.remove(event);
        }
        try {
            HttpPost post = new HttpPost(FlipboardManager.instance.getUsageUpUrl());
            post.setHeader("Content-Type", "application/json");
            post.setEntity(new ByteArrayEntity(JsonSerializer.toBytes(event)));
            HttpResponse response = NetworkManager.instance.execute(post);
            // The response body is opened and closed unread; only the status line is used.
            NetworkManager.instance.openResponseStream(post, response).close();
            // Only 200 counts as accepted, so even another 2xx code is logged.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                log.warn("usage event not accepted: %s", response.getStatusLine());
            }
        } catch (IOException e) {
            log.warn(e);
        }
    }
}
