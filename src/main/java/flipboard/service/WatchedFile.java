/*
 * Keeps a local copy of a remote file current and hands its bytes to registered listeners. The
 * constructor resolves the URL and the cache file and then schedules a refresh; fetches go through
 * FlipboardManager, which reports back through the ResourceCallback methods here. Reads prefer the
 * downloaded copy and fall back to a bundled asset for the listed config files. Retries run
 * through at most one pending ExpiryTask on the shared timer, and waitUntilLoaded blocks until
 * setLoaded changes the flag under the object's lock.
 */
package flipboard.service;

import flipboard.app.FlipboardApplication;
import flipboard.io.NetworkManager;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

public final class WatchedFile implements ResourceCallback {
    static final Logger log = FlipboardManager.serviceLog;

    final String path;
    private File localFile;
    final List<WatchListener> listeners = new ArrayList<WatchListener>();
    boolean loaded;
    boolean remote;
    TimerTask expiryTask;
    private boolean skipNextRefresh;

    /**
     * Asset paths packaged with the app, used while nothing has been downloaded yet.
     */
    static final Map<String, String> bundledFiles = new HashMap<String, String>();

    static {
        bundledFiles.put("config.json", "config/config.json");
        bundledFiles.put("dynamicStrings.json", "config/dynamicStrings.json");
        bundledFiles.put("services.json", "config/services.json");
    }

    WatchedFile(String path) {
        this.path = path;
        resolveSource();
        // resolveSource must run first because scheduleRefresh reads localFile and remote.
        scheduleRefresh(false);
    }

    @SuppressWarnings("ConstantConditions")
    private void resolveSource() {
        FlipboardManager manager = FlipboardManager.instance;
        String url = path;
        // Static files get a URL built for the current user; any other path must already start
        // with "http", or construction fails with IllegalArgumentException.
        remote = FlapClient.isStaticFile(path);
        if (remote) {
            url = manager.buildStaticFileUrl(path, manager.getCurrentUser());
        } else if (!url.startsWith("http")) {
            throw new IllegalArgumentException("Remote watched files must be either static flap files" +
                    " or valid urls. This is neither: " + url);
        }
        // The cache file is named from the SHA-1 hex of the full URL plus "_1", so a different URL
        // maps to a different file.
        localFile = new File(manager.getDownloadDir(), CommonUtil.sha1Hex(url) + "_1");
        // A bundled fallback counts as loaded even before any download.
        setLoaded(localFile.exists() || bundledFiles.containsKey(path));
    }

    public final File getLocalFile() {
        return localFile;
    }

    final void addListener(WatchListener listener) {
        // Adding the same listener twice keeps one entry but still delivers the current data
        // again.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }

        // if the file has already loaded, deliver it to this
        // listener immediately
        if (loaded) {
            try {
                byte[] bytes = readLocalBytes();
                if (bytes != null) {
                    setLoaded(true);
                    listener.onLoaded(path, bytes, false);
                } else {
                    listener.onError("missing local file for: " + path);
                }
            } catch (IOException e) {
                // A listener's IOException is treated as a bad local copy, so the copy is deleted
                // and a retry is scheduled.
                onLoadError(e);
            }
        }
    }

    public final void removeListener(WatchListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reload a file no matter what the defined refresh period.
     */
    public final void reload() {
        // Re-resolving picks up the URL for the current user before a forced refresh; if nothing
        // gets fetched, listeners still receive the local copy.
        resolveSource();

        scheduleRefresh(true);
    }

    public final void markStale() {
        // With loaded cleared, the next fetch happens regardless of the file's age, as long as the
        // network allows it.
        setLoaded(false);
        scheduleRefresh(true);
    }

    public final void skipNextRefresh() {
        // Lets the next refresh go ahead even while the network manager is paused; the flag is
        // also passed to the fetch and then reset.
        skipNextRefresh = true;
    }

    public final void refreshIfNeeded() {
        scheduleRefresh(false);
    }

    public final synchronized void waitUntilLoaded() throws InterruptedException {
        // The total wait is capped at 20000 ms; the remaining time is recomputed after each
        // wake-up, so spurious wake-ups do not extend it.
        long startTime = System.currentTimeMillis();
        long maxWaitTime = 20000;
        long elapsed = 0;
        while (elapsed < maxWaitTime && !loaded) {
            wait(maxWaitTime - elapsed);
            elapsed = System.currentTimeMillis() - startTime;
        }
    }

    public final boolean isLoaded() {
        return loaded;
    }

    private synchronized void setLoaded(boolean loaded) {
        if (this.loaded != loaded) {
            this.loaded = loaded;
            notifyAll();
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void scheduleRefresh(boolean forceReload) {
        FlipboardManager manager = FlipboardManager.instance;
        User user = manager.getCurrentUser();
        boolean available = NetworkManager.instance.isNetworkAvailable();
        boolean paused = NetworkManager.instance.isPaused() && !skipNextRefresh;
        long refreshTime = manager.getAutoSyncInterval();
        // In on-demand mode the period is at least one day: 1000*60*60*24 = 86400000 ms.
        if (NetworkManager.instance.isOnDemand()) {
            refreshTime = Math.max(refreshTime, 1000 * 60 * 60 * 24);
        }
        // File.lastModified returns 0 for a missing file, so a file that was never downloaded
        // always counts as expired.
        boolean expired = (System.currentTimeMillis() - localFile.lastModified()) >= refreshTime;

        // For example, with a 30-minute interval a loaded copy 40 minutes old is fetched again,
        // but one 10 minutes old is not.
        if (available && !paused && (!loaded || expired)) {
            manager.fetchWatchedFile(user, path, localFile, this, remote, skipNextRefresh);
        } else if (forceReload) {
            notifyListeners(false);
        }

        // The skip applies to one refresh only.
        skipNextRefresh = false;
    }

    /**
     * Read the best local version we have of the file at path.
     */
    public final byte[] readLocalBytes() {
        try {
            InputStream input = null;
            if (localFile.exists()) {
                System.out.println("Reading from downloaded version for " + path);
                input = new FileInputStream(localFile);
            } else if (bundledFiles.containsKey(path)) {
                System.out.println("Reading bundled version for " + path);
                input = FlipboardApplication.sInstance.getAssets().open(bundledFiles.get(path));
            }
            if (input != null) {
                try {
                    // The array is sized from available() and filled with readFully; a short read
                    // throws, ends in the catch below and returns null.
                    byte[] bytes = new byte[input.available()];
                    new DataInputStream(input).readFully(bytes);
                    return bytes;
                } finally {
                    input.close();
                }
            } else {
                log.error("failed to load %s", path);
            }
        } catch (IOException e) {
            log.error("failed to load %s", path);
        }
        return null;
    }

    @Override
    public final void onComplete(boolean isNew) {
        // Listeners hear about a completed fetch only when it produced new content.
        if (isNew) {
            notifyListeners(true);
        }
    }

    /**
     * After a fetch error the retry comes in 60 s if a usable copy is loaded, or in 5 s if not.
     */
    @Override
    public final void onError(String message) {
        // wait a while before trying again
        scheduleExpiry(loaded ? 60000L : 5000L);
    }

    @Override
    public final void onMaintenance(String message) {
        // Listeners are told about maintenance while the current copy stays in use.
        for (WatchListener listener : listeners) {
            listener.onMaintenance(message);
        }

        // keep using the local copy and try again in a minute
        scheduleExpiry(1000 * 60);
    }

    private void notifyListeners(boolean downloaded) {
        // A failed read becomes an onError for every listener, yet loaded is still set to true.
        byte[] bytes = readLocalBytes();
        String failure = (bytes == null) ? "failed to load file: " + path : null;
        try {
            setLoaded(true);
            int i = listeners.size();
            // Walking from the end gives listener 0 the original array and every other listener
            // its own copy, so no listener's changes reach another.
            while (i-- > 0) {
                WatchListener listener = listeners.get(i);
                if (failure != null) {
                    listener.onError(failure);
                } else if (i == 0) {
                    listener.onLoaded(path, bytes, downloaded);
                } else {
                    // every other listener gets its own copy of the bytes
                    byte[] clone = new byte[bytes.length];
                    System.arraycopy(bytes, 0, clone, 0, bytes.length);

                    listener.onLoaded(path, clone, downloaded);
                }
            }
        } catch (IOException e) {
            // An IOException stops delivery to the listeners not yet reached and discards the
            // local copy.
            onLoadError(e);
        }
    }

    private synchronized void scheduleExpiry(long delay) {
        // No retry is scheduled while the network manager is paused, nor while another task is
        // still pending.
        if (!NetworkManager.instance.isPaused()) {
            if (expiryTask == null) {
                expiryTask = new ExpiryTask(this);

                FlipboardManager.instance.sharedTimer.schedule(expiryTask, delay);
            }
        }
    }

    private void onLoadError(IOException e) {
        // drop the local file and stop using it, then try
        // again shortly
        Logger.mainLogger.error("Removing local copy of remote %s: exception=%E", path, e);

        // Clearing loaded and deleting the file forces a fresh download, which the retry 2 s later
        // starts.
        setLoaded(false);
        localFile.delete();

        scheduleExpiry(2000L);
    }
}
