/*
 * Acts as a partner app against the feed service and the feed content provider. It binds
 * MessengerService and sends it Messages whose data bundles hold string pairs, and the service
 * replies to the test's own Messenger. Each feed request gets a reply keyed by category, country
 * and content type. After the reply, the provider's rows for the same arguments are read, and
 * library links to those items are opened through the URL handler. Replies and rows arrive later,
 * so awaitReply and awaitRows poll for them.
 */
package flipboard.remoteservice;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import flipboard.activities.DetailActivity;
import flipboard.app.Screens;
import flipboard.service.FlipboardUrlHandlerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What partner apps get from the feed service and the feed content provider. */
@RunWith(RobolectricTestRunner.class)
public class PartnerFeedsTest {
    private final List<Bundle> replies = new ArrayList<>();
    /**
     * Replies arrive only as the main looper runs its messages; each reply's data bundle is queued
     * in arrival order.
     */
    private final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.getData());
        }
    });
    private Messenger service;

    /** Binds the feed service and registers as its client, as the partner's library does. */
    private void connect() throws RemoteException {
        // The binder from onBind is wrapped in a Messenger, so send reaches the service's handler
        // as a bound partner would.
        service = new Messenger(Robolectric.buildService(MessengerService.class).create().get().onBind(new Intent()));
        // Message 1 registers this client with its package name and library version; feed requests
        // then use message 3.
        send(1, "AppPackageName", "com.partner.app", "LibraryVersion", "2");
    }

    private void send(int what, String... data) throws RemoteException {
        Message message = Message.obtain(null, what);
        message.replyTo = client;
        // Arguments are read as key, value pairs, so their count must be even: send(3, "a", "x",
        // "b", "y") puts a=x and b=y.
        for (int i = 0; i < data.length; i += 2) {
            message.getData().putString(data[i], data[i + 1]);
        }
        service.send(message);
    }

    private void request(String category, String contentType) throws RemoteException {
        send(3, "categoryId", category, "language", "en", "country", "US", "contentType", contentType);
    }

    private Bundle awaitReply() {
        // Waits up to 100 rounds of 100 ms and then takes the oldest reply, so each call consumes
        // exactly one reply.
        for (int i = 0; i < 100 && replies.isEmpty(); i++) {
            Screens.settle(100);
        }
        assertFalse("no reply", replies.isEmpty());
        return replies.remove(0);
    }

    /** The rows that the content provider gives, as "title by author". */
    private static List<String> query(String... selectionArgs) {
        List<String> rows = new ArrayList<>();
        // The selection arguments alone pick the feed, in the order category, language, country
        // and content type; with none, the provider gives no rows.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(FLFeedItemContentProvider.contentUri, null, null, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                rows.add(cursor.getString(cursor.getColumnIndex("title")) + " by " + cursor.getString(cursor.getColumnIndex("author")));
            }
        }
        return rows;
    }

    /** The rows, once the feeds file that a request fetched again has been put back in place. */
    private static List<String> awaitRows(String... selectionArgs) {
        List<String> rows = query(selectionArgs);
        // Retries up to 20 rounds of 100 ms and returns an empty list if no rows appear.
        for (int i = 0; i < 20 && rows.isEmpty(); i++) {
            Screens.settle(100);
            rows = query(selectionArgs);
        }
        return rows;
    }

    @Test
    public void partnerGetsTheItemsOfACategory() throws Exception {
        connect();
        request("science", "TEXT");
        Bundle reply = awaitReply();
        // The key joins category, country and content type with underscores, so science, US and
        // TEXT give science_US_TEXT; the language is left out.
        assertEquals("science_US_TEXT", reply.getString("responseKey"));
        assertTrue(reply.getString("errorMessage"), reply.getBoolean("result"));
        List<String> rows = awaitRows("science", "en", "US", "TEXT");
        assertEquals(rows.toString(), 6, rows.size());
        assertEquals("Telescope captures a star being born by Isabel Moreno", rows.get(0));

        request("podcasts", "AUDIO");
        assertTrue(awaitReply().getBoolean("result"));
        assertEquals("Morning briefing by Dana Reyes", awaitRows("podcasts", "en", "US", "AUDIO").get(0));
    }

    @Test
    public void itemTappedInThePartnerAppOpensInItsSection() throws Exception {
        connect();
        request("food", "TEXT");
        awaitReply();
        awaitRows("food", "en", "US", "TEXT");
        Intent item = FlipboardUrlHandlerTest.open("flipboard://showLibraryItem?category=food&locale=en_US&contentType=TEXT&itemId=food-2");
        assertEquals(DetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("flipboard/topic/food", item.getStringExtra("sid"));
        assertEquals("food-2", item.getStringExtra("extra_current_item"));
        // The locale must include a country (en_US, not en), and the category must be one the
        // service served, or the handler opens nothing.
        assertNull(FlipboardUrlHandlerTest.open("flipboard://showLibraryItem?category=food&locale=en&contentType=TEXT&itemId=food-2"));
        assertNull(FlipboardUrlHandlerTest.open("flipboard://showLibraryItem?category=knitting&locale=en_US&contentType=TEXT&itemId=food-2"));
    }

    @Test
    public void badRequestsGetErrorReplies() throws Exception {
        connect();
        request("science", "VIDEO");
        assertEquals("INVALID_ARGUMENTS", awaitReply().getString("errorMessage"));
        request("knitting", "TEXT");
        Bundle reply = awaitReply();
        assertEquals("knitting_US_TEXT", reply.getString("responseKey"));
        assertFalse(reply.getBoolean("result"));
        assertEquals("INVALID_ARGUMENTS", reply.getString("errorMessage"));
        // A refused request leaves no rows for its arguments, and a query with no arguments finds
        // none either.
        assertTrue(query("knitting", "en", "US", "TEXT").isEmpty());
        assertTrue(query().isEmpty());
    }

    @Test
    public void requestThatIsNotAnsweredInTimeTimesOut() throws Exception {
        connect();
        request("travel", "TEXT");
        // Moving the main looper's clock on by 30 seconds lets the service's timeout fire for the
        // travel request, which no reply has answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Bundle reply = awaitReply();
        assertEquals("travel_US_TEXT", reply.getString("responseKey"));
        assertEquals("TIMEOUT", reply.getString("errorMessage"));
    }
}
