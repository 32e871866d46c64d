/*
 * Cookie store that keeps cookies for selected domains in a JSON file between runs. The
 * constructor starts a background loader thread, and getCookies waits on the store's monitor until
 * load finishes or ten seconds pass. load sets loaded and calls notifyAll even when reading fails.
 * save writes a temporary file and swaps it in through a backup copy, and load falls back to that
 * backup when the main file cannot be read.
 */
package flipboard.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.json.JsonSerializer;
import flipboard.util.Logger;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.cookie.ClientCookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Implementation of {@link org.apache.http.client.CookieStore CookieStore} that is synchronized.
 */
public final class PersistentCookieStore extends BasicCookieStore {
    final File directory;
    final String fileName;
    final File cookieFile;

    /**
     * Set once by load under the store's lock; getCookies checks it before waiting.
     */
    boolean loaded;

    /**
     * Creates a new cookie store with given cookie file.
     *
     * @param directory  the directory that contains the cookie file
     * @param cookieFile the name of the cookie file
     */
    public PersistentCookieStore(File directory, String cookieFile) {
        super();
        this.directory = directory;
        this.fileName = cookieFile;
        this.cookieFile = new File(directory, cookieFile);
        // Loading begins before the constructor returns, so an early getCookies call may block
        // until it completes.
        new CookieLoaderThread(this, "load-cookies").start();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        if (!loaded) {
            try {
                // wait releases the lock so the loader thread can enter load; after a timeout or
                // interrupt, the cookies loaded so far, possibly none, are returned.
                wait(10000);
            } catch (InterruptedException e) {
                // continue with whatever has been loaded
            }
        }
        return super.getCookies();
    }

    /**
     * Loads cookies from cookie file.
     */
    synchronized void load() {
        try {
            if (cookieFile.canRead()) {
                if (!loadFrom(cookieFile)) {
                    // load failed
                    Logger.mainLogger.warn("cookies failed to load: %s", cookieFile);
                }
            } else {
                // The .org copy is left only when save stopped between moving the old file aside
                // and moving the new one in.
                File fallbackFile = new File(directory, fileName + ".org");
                if (fallbackFile.canRead()) {
                    if (loadFrom(fallbackFile)) {
                        Logger.mainLogger.warn("recovered cookies from: %s", fallbackFile);
                    }
                }
            }
        } finally {
            // Done in finally so waiters are released even if parsing throws an unchecked
            // exception.
            loaded = true;
            notifyAll();
        }
    }

    @SuppressWarnings("unchecked")
    private boolean loadFrom(File loadFile) {
        try {
            InputStream in = new FileInputStream(loadFile);
            try {
                ApiReader reader = new ApiReader(in);
                for (JsonObject cookieJson : (List<JsonObject>) reader.readValue()) {
                    BasicClientCookie c = new BasicClientCookie(cookieJson.getString("name"), cookieJson.getString("value"));
                    c.setDomain(cookieJson.getString("domain"));
                    c.setAttribute(ClientCookie.DOMAIN_ATTR, c.getDomain());
                    c.setPath(cookieJson.getString("path"));
                    c.setExpiryDate(new Date(cookieJson.getLong("expiry")));
                    addCookie(c);
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            // fall through and report failure
        }
        // Only I/O errors reach here, and the stream has already been closed in finally.
        return false;
    }

    /**
     * Saves cookies to cookie file.
     *
     * @return true if save succeeded
     */
    public synchronized boolean save() {
        Date now = new Date();
        List<JsonObject> cookies = new ArrayList<JsonObject>();
        for (Cookie c : getCookies()) {
            // Session cookies, expired ones, empty values and cookies outside the fixed domain
            // suffix are not written.
            if (c.isPersistent()
                    && !c.isExpired(now)
                    && c.getValue().length() > 0
                    && c.getDomain().endsWith(".service.example")) {
                JsonObject cj = new JsonObject(
                        "name", c.getName(),
                        "value", c.getValue(),
                        "domain", c.getDomain(),
                        "path", c.getPath(),
                        "expiry", c.getExpiryDate().getTime());
                cookies.add(cj);
            }
        }

        // Writing to a temporary file first means a failed write leaves the existing cookie file
        // untouched.
        File tmpFile = new File(directory, fileName + ".tmp");
        try {
            OutputStream out = new FileOutputStream(tmpFile);
            try {
                JsonSerializer serializer = new JsonSerializer(out);
                serializer.writeValue(cookies);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Logger.mainLogger.warn(e);
            return false;
        }

        File bakFile = new File(directory, fileName + ".org");
        // With this order, a crash after the first rename leaves the data in .org, which load
        // recovers; the rename results are not checked.
        bakFile.delete();
        cookieFile.renameTo(bakFile);
        tmpFile.renameTo(cookieFile);
        bakFile.delete();

        return true;
    }
}
