/*
 * Holds the app's network state and performs its HTTP requests through one shared
 * AndroidHttpClient. The constructor publishes itself as instance, reads the connection type, and
 * registers a receiver that feeds updateConnectionState. That method notifies connectivity
 * listeners whether the network is usable and whether it is wifi, where usable combines connected,
 * wifi, the paused flag, screen state and the mobile data preference. executeRequest checks these
 * before sending and counts active requests and bytes; openResponseStream then decodes the body
 * and wraps it in a ResponseInputStream. Idle listeners fire when no requests and no connections
 * are active.
 */
package flipboard.io;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.telephony.TelephonyManager;

import flipboard.app.FlipboardApplication;
import flipboard.service.FlipboardManager;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;
import flipboard.util.Observer;
import flipboard.util.ValueObservable;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public final class NetworkManager {
    /**
     * Set by the constructor, so it refers to the most recently constructed manager.
     */
    public static NetworkManager instance;
    public static final Logger log = Logger.getLogger("network");
    /**
     * Observers receive (usable, wifi) pairs.
     */
    private final ValueObservable<NetworkManager, Boolean, Boolean> connectivityListeners;
    private final Context context;
    public final HttpClient httpClient;
    private final ValueObservable<NetworkManager, Object, Object> idleListeners;
    /**
     * When set, it is sent with each request as X-Forwarded-For.
     */
    public String locationOverride;
    private boolean idle;
    private final TelephonyManager telephonyManager;
    /**
     * The checks below read it as "enabled" (the default), "disabled" or "ondemand".
     */
    private String mobileDataSetting;
    /**
     * Copy of the client's parameters that also allows circular redirects; it is applied only to
     * requests executed with connectedOverride.
     */
    private final HttpParams httpParams;
    AtomicInteger activeConnections;
    /**
     * Read without locking because it is volatile; increments take the object lock because += on a
     * volatile is not atomic.
     */
    volatile long bytesTransferred;
    final ConnectivityManager connectivityManager;
    boolean connected;
    /**
     * Starts true, so isUsable is false until updateConnectionState clears it.
     */
    boolean paused;
    private boolean wifi;
    /**
     * Counts the requests currently inside executeRequest.
     */
    private AtomicInteger activeRequests;

    public static void ignoreEvent() {
    }

    public static void ignoreCallback() {
    }
    /**
     * Millisecond timeout for requests.
     */
    public final static long connectTimeout = (FlipboardManager.isChinaBuild ? 40000 : 20000);

    public NetworkManager(Context context) {
        instance = this;
        this.context = context;
        // The user agent extends the system http.agent property with a fixed proxy tag.
        this.httpClient = AndroidHttpClient.newInstance(System.getProperty("http.agent") + " (NewsReaderProxy/1.1; +http://news-reader.example/browserproxy)");
        SharedPreferences preferences = FlipboardManager.instance.preferences;

        this.activeRequests = new AtomicInteger();
        this.activeConnections = new AtomicInteger();
        this.bytesTransferred = 0;
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netinfo = this.connectivityManager.getActiveNetworkInfo();
        // A missing active network means neither connected nor wifi.
        this.connected = netinfo != null && netinfo.isAvailable();
        this.paused = true;
        this.wifi = netinfo != null && netinfo.getType() == ConnectivityManager.TYPE_WIFI;

        this.connectivityListeners = new ValueObservable<NetworkManager, Boolean, Boolean>(this);
        this.idleListeners = new ValueObservable<NetworkManager, Object, Object>(this);

        this.locationOverride = preferences.getString("location_override", null);

        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing preference means mobile data is enabled.
        this.mobileDataSetting = preferences.getString("mobile_data", "enabled");

        if (this.locationOverride != null) {
            Logger.mainLogger.warn("location override: %s", this.locationOverride);
        }

        HttpParams params = httpClient.getParams();
        // Both timeouts are in milliseconds and are set on the shared client's params, so the copy
        // below inherits them.
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 20000);
        HttpClientParams.setRedirecting(params, true);
        this.httpParams = params.copy();
        this.httpParams.setParameter("http.protocol.allow-circular-redirects", Boolean.TRUE);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver keeps connected and wifi current after this first snapshot.
        context.registerReceiver(new NetworkChangeReceiver(this), intentFilter);

        if (log.isEnabled()) {
            logState("started");
        }
    }

    public final int getActiveConnections() {
        return this.activeConnections.get();
    }

    public final long getBytesTransferred() {
        return this.bytesTransferred;
    }

    public final boolean isNetworkAvailable() {
        // Example: connected on mobile with the setting "disabled" gives false, while "ondemand"
        // gives true; on wifi the setting is ignored.
        return this.connected && (this.wifi || !"disabled".equals(this.mobileDataSetting));
    }

    public final boolean isWifi() {
        return this.connected && this.wifi;
    }

    public final boolean isPaused() {
        // A screen that is off counts as paused even when the flag is clear.
        return this.paused ? true : AndroidUtil.isScreenOff(this.context);
    }

    public final boolean isUsable() {
        return isNetworkAvailable() && !isPaused();
    }

    public final boolean isMobileDataRestricted() {
        // True for "ondemand" as well as "disabled".
        return !"enabled".equals(this.mobileDataSetting);
    }

    public final boolean isOnDemand() {
        return isNetworkAvailable() && !isWifi() && "ondemand".equals(this.mobileDataSetting);
    }

    public final String getMobileDataSetting() {
        return this.mobileDataSetting;
    }

    public final synchronized void setMobileDataSetting(String setting) {
        // Setting the current value again does nothing, and no listener is notified.
        if (!this.mobileDataSetting.equals(setting)) {
            this.mobileDataSetting = setting;
            SharedPreferences preferences = FlipboardManager.instance.preferences;
            // "enabled" is stored by removing the key, so the default read in the constructor
            // restores it on the next start.
            if (setting.equals("enabled")) {
                setting = null;
            }
            if (setting == null) {
                AndroidUtil.applyPreferences(preferences.edit().remove("mobile_data"));
            } else {
                AndroidUtil.applyPreferences(preferences.edit().putString("mobile_data", setting));
            }
            logState("mobile " + setting);
            // Listeners are notified even if usable and wifi did not change.
            this.connectivityListeners.notifyObservers(Boolean.valueOf(isUsable()), Boolean.valueOf(isWifi()));
        }
    }

    public final String getNetworkTypeName() {
        // Checks run in order: no network gives "none", then wifi, then the cellular type from
        // TelephonyManager, with "unknown" for a missing manager or an unlisted type.
        if (!isNetworkAvailable()) {
            return "none";
        }
        if (isWifi()) {
            return "wifi";
        }
        if (this.telephonyManager == null) {
            return "unknown";
        }
        int typeId = this.telephonyManager.getNetworkType();
        switch (typeId) {
            case TelephonyManager.NETWORK_TYPE_CDMA: {
                return "cdma";
            }
            case TelephonyManager.NETWORK_TYPE_EDGE: {
                return "edge";
            }
            case TelephonyManager.NETWORK_TYPE_EHRPD: {
                return "ehrpd";
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_0: {
                return "evdo_0";
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_A: {
                return "evdo_a";
            }
            case TelephonyManager.NETWORK_TYPE_EVDO_B: {
                return "evdo_b";
            }
            case TelephonyManager.NETWORK_TYPE_1xRTT: {
                return "1xRTT";
            }
            case TelephonyManager.NETWORK_TYPE_GPRS: {
                return "gprs";
            }
            case TelephonyManager.NETWORK_TYPE_HSDPA: {
                return "hsdpa";
            }
            case TelephonyManager.NETWORK_TYPE_HSPA: {
                return "hspa";
            }
            case TelephonyManager.NETWORK_TYPE_HSPAP: {
                return "hspap";
            }
            case TelephonyManager.NETWORK_TYPE_HSUPA: {
                return "hudpa";
            }
            case TelephonyManager.NETWORK_TYPE_IDEN: {
                return "iden";
            }
            case TelephonyManager.NETWORK_TYPE_LTE: {
                return "lte";
            }
            case TelephonyManager.NETWORK_TYPE_UMTS: {
                return "umts";
            }
        }
        return "unknown";
    }

    final synchronized void notifyIfIdle() {
        // Idle needs both counters at zero; idle listeners are told only while connected, and they
        // receive null values.
        if (this.activeRequests.get() == 0 && this.activeConnections.get() == 0) {
            this.idle = true;
            if (this.connected) {
                if (log.isEnabled()) {
                    logState("network idle, notifying");
                }
                this.idleListeners.notifyObservers(null, null);
            } else if (log.isEnabled()) {
                logState("network idle, not connected");
            }
            if (this.paused) {
                log.debug("network is paused");
            }
        }
    }

    public final void refreshConnectionState() {
        // Unpauses while keeping the current connected and wifi values.
        updateConnectionState(this.connected, false, this.wifi);
    }

    public final void forceRefreshConnectionState() {
        // Passes paused as true with the current connected and wifi values.
        updateConnectionState(this.connected, true, this.wifi);
    }

    final synchronized void updateConnectionState(boolean connected, boolean paused, boolean wifi) {
        // A shown data-use dialog forces paused to true whatever the caller passed.
        paused = FlipboardManager.instance.isDataUseDialogShown | paused;
        FlipboardManager.instance.addDebugLog("Set connected: " + connected);
        // Returns without notifying anyone when nothing changed.
        if (!(this.connected == connected && this.paused == paused && this.wifi == wifi)) {
            this.connected = connected;
            this.paused = paused;
            this.wifi = wifi;
            // Example: reconnecting with no open connections while not paused checks for idle,
            // which also requires activeRequests to be zero.
            if (connected && this.activeConnections.get() == 0 && !paused) {
                notifyIfIdle();
            }
            if (log.isEnabled()) {
                logState("network status");
            }
            // usable reflects the new state plus the screen and mobile data checks, while wifi is
            // passed as given, even when disconnected.
            this.connectivityListeners.notifyObservers(isUsable(), wifi);
        }
    }

    public final void addConnectivityListener(Observer<NetworkManager, Boolean, Boolean> listener) {
        this.connectivityListeners.addObserver(listener);
    }

    public final void removeConnectivityListener(Observer<NetworkManager, Boolean, Boolean> listener) {
        this.connectivityListeners.removeObserver(listener);
    }

    public final void addIdleListener(Observer<NetworkManager, Object, Object> listener) {
        this.idleListeners.addObserver(listener);
    }

    public final void addRequestOverhead(String urlString) {
        // Each counted URL adds a flat 10240 bytes whatever its real size; URLs under one fixed
        // beacon prefix are not counted.
        if (!urlString.startsWith("https://beacon.news-reader.example/")) {
            log.debug("fetch: %s", urlString);
            synchronized (this) {
                this.bytesTransferred += 10240;
            }
        }
    }

    public final HttpResponse execute(HttpRequest request) throws IOException {
        return executeWithDefaults(request);
    }

    public final HttpResponse executeWithDefaults(HttpRequest request) throws IOException {
        // Uses a context from the shared manager's createHttpContext, no parameter override, and
        // counts the call as non-tracking.
        return executeRequest(request, FlipboardManager.instance.createHttpContext(), false, false);
    }

    public final HttpResponse executeRequest(HttpRequest request, HttpContext context, boolean connectedOverride, boolean isTracking) throws IOException {
        // Https requests are refused until the application reports the clock past its build date;
        // tracking requests do not bypass this check.
        if (!FlipboardApplication.sInstance.isAfterBuildDate() && request.getRequestLine().getUri().startsWith("https")) {
            throw new IOException("Date not set, can't do https request");
        }
        // While the data-use dialog is shown, only tracking requests go out.
        if (FlipboardManager.instance.isDataUseDialogShown && !isTracking) {
            throw new IOException("network is paused, or data use is restricted");
        }
        log.debug("executing request: %s", request.getRequestLine().getUri());
        HttpResponse response = null;
        // The count is raised after the early refusals and the finally below always lowers it, so
        // a throw cannot leave it high.
        this.activeRequests.incrementAndGet();
        try {
            if (connectedOverride) {
                // Replaces the request's params with the copy that allows circular redirects.
                request.setParams(this.httpParams);
            }
            // Advertises exactly the two encodings that openResponseStream can decode.
            request.addHeader("Accept-Encoding", "gzip, deflate");
            if (this.locationOverride != null) {
                request.addHeader("X-Forwarded-For", this.locationOverride);
            }
            if (isNetworkAvailable()) {
                long start = System.currentTimeMillis();
                response = this.httpClient.execute((HttpUriRequest) request, context);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only POST bodies of 200 responses are counted, using the entity's declared
                // content length.
                if (statusCode == 200 && (request instanceof HttpPost)) {
                    HttpEntity entity = ((HttpPost) request).getEntity();
                    if (entity != null) {
                        synchronized (this) {
                            this.bytesTransferred += entity.getContentLength();
                        }
                        log.debug("added POST length: %d", entity.getContentLength());
                    }
                }
                long duration = System.currentTimeMillis() - start;
                // Requests that take over 2000 ms are logged with their status and URI.
                if (duration > 2000) {
                    log.debug("slow request completed in %d ms, status: %d, url: %s", duration, statusCode, request.getRequestLine().getUri());
                }
            } else {
                throw new NetworkUnavailableException();
            }
        } catch (IllegalStateException e) {
            // Rethrown as an IOException naming the URI, so callers handle it like other I/O
            // failures.
            throw new IOException("invalid url: " + request.getRequestLine().getUri());
        } catch (IOException e) {
            // Failures while still connected propagate unchanged; once disconnected they become
            // NetworkUnavailableException.
            if (this.connected) {
                throw e;
            }
            throw new NetworkUnavailableException();
        } finally {
            this.activeRequests.decrementAndGet();
        }
        // The response is returned with its entity unread; openResponseStream reads it.
        return response;
    }

    public final InputStream openResponseStream(HttpRequest request, HttpResponse response) throws IOException {
        long idleSeconds = connectTimeout;
        log.debug("open response input stream: %s", request.getRequestLine().getUri());
        // Availability is checked again because the network may drop between executing the request
        // and reading the body.
        if (!isNetworkAvailable()) {
            throw new NetworkUnavailableException();
        } else if (response == null) {
            throw new IOException("null response");
        } else {
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                throw new IOException("null response entity");
            }
            InputStream stream = entity.getContent();
            Header encoding = response.getFirstHeader("Content-Encoding");
            if (encoding != null) {
                String encodingString = encoding.getValue();
                // Matching ignores case; GZIPInputStream reads the gzip header when it is
                // constructed, so a bad body can fail here.
                if (encodingString.equalsIgnoreCase("gzip")) {
                    stream = new GZIPInputStream(stream);
                } else if (encodingString.equalsIgnoreCase("deflate")) {
                    // deflate is read as zlib-wrapped data, the format InflaterInputStream expects
                    // by default.
                    stream = new InflaterInputStream(stream);
                } else {
                    // Any other encoding is rejected rather than passed on undecoded.
                    throw new IOException("unknown content encoding: " + encodingString);
                }
            }
            // The decoded stream is wrapped together with the request, the response and the
            // timeout.
            return new ResponseInputStream(this, request, response, stream, idleSeconds);
        }
    }

    public final void logNetworkInfo() {
        logState("network info");
    }

    public final void logState(String prefix) {
        // Example: connected on mobile with "ondemand", paused and with 2 requests gives a line
        // starting "connected, mobile=ondemand, paused", followed by any other flags that apply
        // and "requests=2".
        StringBuilder sb = new StringBuilder();
        sb.append(this.connected ? "connected" : "disconnected");
        if (this.connected && this.wifi) {
            sb.append(", wifi");
        }
        if (this.connected && !this.wifi) {
            sb.append(", mobile");
            if (!this.mobileDataSetting.equals("enabled")) {
                sb.append("=").append(this.mobileDataSetting);
            }
        }
        if (this.connected && this.idle) {
            sb.append(", idle");
        }
        if (this.paused) {
            sb.append(", paused");
        }
        if (AndroidUtil.isScreenOff(this.context)) {
            sb.append(", screenlocked");
        }
        if (!FlipboardManager.instance.isSlowNetwork) {
            sb.append(", nouser");
        }
        if (this.activeRequests.get() > 0) {
            sb.append(", requests=" + this.activeRequests.get());
        }
        if (this.activeConnections.get() > 0) {
            sb.append(", connections=" + this.activeConnections.get());
        }
        if (this.bytesTransferred > 0) {
            sb.append(", total=" + CommonUtil.formatByteSize(this.bytesTransferred));
        }
        Logger.mainLogger.debug("%s: %s", prefix, sb.toString());
    }
}
