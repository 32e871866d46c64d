/*
 * Builds the query URLs sent to the flap API, its static-file endpoint, the ad server and the
 * usage monitor, and runs simple GET requests against them. Most URL builders add the same device,
 * version and locale parameters and then pass the caller's key/value pairs through appendParams,
 * which also appends the flipster and China flags. Most public methods only create a request task
 * bound to this client and a user and pass it the arguments; those tasks call back into
 * buildApiUrl and executeRequest. The constructor reads the base URL from preferences and a
 * registered listener updates it later. Version strings, device info and advertising parameters
 * are computed on first use and cached in fields.
 */
package flipboard.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import flipboard.activities.SettingsActivity;
import flipboard.app.FlipboardApplication;
import flipboard.io.NetworkException;
import flipboard.io.NetworkManager;
import flipboard.json.JsonObject;
import flipboard.model.ApiResponse;
import flipboard.model.FeedItem2;
import flipboard.model.Flip;
import flipboard.model.MagazineItem;
import flipboard.model.PhotoSet;
import flipboard.model.Response;
import flipboard.model.ServiceConfig;
import flipboard.util.Logger;
import flipboard.util.StringUtil;
import flipboard.util.TextAndUrlUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/** Client for the flap API. */
public class FlapClient {
    /**
     * Receives the IOExceptions that executeRequest catches.
     */
    public static final Logger log = Logger.getLogger("flap");

    /**
     * Set to "apad" when the application is in TV mode at construction, otherwise "aphone"; it
     * forms the first part of the string built by getDeviceInfo.
     */
    public final String clientType;

    public String extraHost;

    /* The server base URL the API requests are sent to. */
    String baseUrl;
    /**
     * The constructor leaves this null. The first buildAdUrl call fills it from preferences,
     * unless setAdServerUrl has already set it.
     */
    String adServerUrl;

    int retryCount;

    /** Numbers the request threads; the country the server saw the last request from. */
    int threadCount;
    String countryCode;

    /**
     * The only filenames that getStaticFileCacheKey and buildStaticFileUrl accept; both throw
     * IllegalArgumentException for any other name.
     */
    static final List<String> staticFiles = Arrays.asList(
            "contentGuide.json",
            "services.json",
            "config.json",
            "dynamicStrings.json",
            "popularSearches.json",
            "hints.json",
            "externalLibraryFeeds.json",
            "apiClients.json");

    static final ByteArrayInputStream emptyStream = new ByteArrayInputStream(new byte[0]);

    /**
     * Casts this instance, so constructing a FlapClient that is not a FlipboardManager throws
     * ClassCastException. This field supplies the preferences, current user, udid and tuuid used
     * in every URL.
     */
    final FlipboardManager manager = (FlipboardManager) this;
    final Context context;
    /**
     * May be null; createHttpContext then attaches no cookie store.
     */
    final CookieStore cookieStore;

    /**
     * The requests currently in progress; see {@link #cancelRequestsFor(User)}.
     */
    final List<FeedUpdateTask> activeRequests = new ArrayList<FeedUpdateTask>();
    /**
     * Read from the "enable_audio" preference in the constructor, defaulting to true.
     */
    protected boolean audioEnabled;

    /**
     * Cache for getVersionNumber; stays null while the package lookup keeps failing.
     */
    private String appVersion;

    /** @see #getVersionName() */
    private String versionName;

    /**
     * Cache for getDeviceModel, built on first use.
     */
    private String deviceModel;

    /**
     * Cache for getDeviceInfo, built on first use.
     */
    private String deviceInfo;

    /**
     * Cached "&advertising_id=...&limit_ad_tracking=..." fragment, which buildAdUrl appends once a
     * lookup has succeeded.
     */
    private String advertisingParams;
    /**
     * Counts failed advertising-ID lookups; buildAdUrl stops trying after three.
     */
    private int adIdFailures;

    /** Kept here because the preferences hold their listeners weakly. */
    private SharedPreferences.OnSharedPreferenceChangeListener baseUrlListener;

    /**
     * Reads the API base URL and audio setting from the "flipboard_settings" preferences and
     * registers the listener, so later edits to either base-URL key reach setBaseUrl or
     * setAdServerUrl.
     */
    FlapClient(Context context, CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        this.context = context;
        this.clientType = FlipboardApplication.sInstance.isTvModeOn() ? "apad" : "aphone";

        SharedPreferences prefs = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE);
        // Uses the same key that BaseUrlListener watches, so the value read at startup and any
        // later change come from one setting.
        baseUrl = prefs.getString("server_baseurl", SettingsActivity.apiBaseUrl);
        audioEnabled = prefs.getBoolean("enable_audio", true);

        baseUrlListener = new BaseUrlListener(this);
        prefs.registerOnSharedPreferenceChangeListener(baseUrlListener);
    }

    /** Creates an http context preloaded with connection state. */
    public final HttpContext createHttpContext() {
        // Builds a new context for each request, so across requests they share only the cookie
        // store.
        HttpContext httpContext = new BasicHttpContext();
        if (cookieStore != null) {
            httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
        }
        return httpContext;
    }

    /**
     * Builds "clientType-manufacturer-model-sdk" once, for example "aphone-Maker-Model-19" on SDK
     * 19, and reuses it; callers URL-encode it before sending. If two threads make the first call
     * together, each builds the same string.
     */
    String getDeviceInfo() {
        String local = deviceInfo;
        if (local == null) {
            local = deviceInfo = StringUtil.format("%s-%s-%s-%s", clientType, Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);
        }
        return local;
    }

    public final String getVersionNumber() {
        if (appVersion == null) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.mainLogger.warn(e);
            }
            if (packageInfo != null) {
                appVersion = packageInfo.versionName;

                // Only a space after the first character shortens the name; with no space, or a
                // space at index 0, the whole name is kept.
                int space = appVersion.indexOf(' ');
                if (space > 0) {
                    appVersion = appVersion.substring(0, space);
                }
                appVersion += "." + packageInfo.versionCode;
            } else {
                Logger.mainLogger.warn("unable to build version number. defaulting to %s", "1.8.4.0");
                return "1.8.4.0";
            }
        }
        return appVersion;
    }

    /**
     * Returns the {@link PackageInfo#versionName} with everything from the first space on trimmed.
     */
    public final String getVersionName() {
        if (null == versionName) {
            PackageInfo packageInfo = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Logger.mainLogger.warn(e);
            }
            if (null != packageInfo) {
                String initial = packageInfo.versionName;

                int space = initial.indexOf(' ');
                if (0 < space) {
                    initial = initial.substring(0, space);
                }
                versionName = "" + initial;
            } else {
                // As in getVersionNumber, the fallback is not cached, so later calls retry the
                // lookup.
                Logger.mainLogger.warn("unable to build version number. defaulting to %s", "1.8.4.0");
                return "1.8.4.0";
            }

        }
        return versionName;
    }

    /** Sets the Flap URL to point the connections to. */
    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The preference listener calls this; once set, buildAdUrl no longer reads the URL from
     * preferences.
     */
    public final void setAdServerUrl(String url) {
        adServerUrl = url;
    }

    /**
     * Builds "<monitor base>/usagemonitor?userid=...&deviceid=...&device=...", where the base
     * comes from a preference with a built-in default. No pairs are passed, so appendParams adds
     * only the flipster and China flags.
     */
    public final String buildUsageMonitorUrl() {
        StringBuilder sb = new StringBuilder(128);
        String usageMonitorUrl = manager.preferences.getString("usage_redirect_monitor_baseurl", "http://usage-monitor.example:8080");
        sb.append(usageMonitorUrl).append("/usagemonitor");
        User user = manager.getCurrentUser();
        // Sends userid 0 when no user is signed in; only the device string is URL-encoded here.
        sb.append(StringUtil.format("?userid=%s&deviceid=%s&device=%s",
                String.valueOf(user == null ? 0 : user.uid),
                manager.getUdid(),
                TextAndUrlUtil.urlEncode(getDeviceInfo())));
        return appendParams(sb);
    }

    public final String getUsageUpUrl() {
        // With a null user, the path ends in "/0" and the query carries userid=0.
        return buildApiUrl("/v1/usage/up", null);
    }

    public final String getLoginServicesUrl(User user, String userServiceName) {
        return buildApiUrl("/v1/users/services", user, "loginService", userServiceName);
    }

    public final String getSubscribedLoginServicesUrl(User user, String userServiceName) {
        // The trailing pair reaches appendParams as a key and value and becomes "&subscribe=true".
        return buildApiUrl("/v1/users/services", user, "loginService", userServiceName, "subscribe", true);
    }

    /**
     * Like the task factories below, this creates a task bound to this client and the user and
     * returns whatever the task's starting method returns.
     */
    public final LoginTask loginToService(User user, ServiceConfig serviceConfig, String username, String password, FlapCallback flapCallback) {
        return new LoginTask(this, user, serviceConfig).login(username, password, flapCallback);
    }

    public final FeedUpdateTask createFeedUpdateTask(User user) {
        return createFeedUpdateTask(user, false, false);
    }

    public final FeedUpdateTask createFeedUpdateTask(User user, boolean initialPackage) {
        return createFeedUpdateTask(user, initialPackage, false);
    }

    public final FeedUpdateTask createFeedUpdateTask(User user, boolean initialPackage, boolean titles) {
        // Rejects a null user, whereas buildApiUrl turns a null user into uid 0.
        if (user == null) {
            throw new IllegalArgumentException("null user is not supported!");
        }

        return new FeedUpdateTask(this, user, initialPackage, titles);
    }

    public CreateAccountRequest createAccount(User user, String username, String password, String email, String realName, String image, FlapCallback flapCallback) {
        return new CreateAccountRequest(this, user).execute(username, password, email, realName, image, flapCallback);
    }

    /**
     * These four SSO methods differ only in the endpoint path passed to the login task, and each
     * acts for the manager's current user.
     */
    public final ServiceLoginTask loginWithSsoToken(String ssoToken, String mode, ResultCallback2<Response> callback) {
        return new ServiceLoginTask(this, manager.getCurrentUser()).login(ssoToken, mode, "/v1/flipboard/loginWithSSOWithToken", callback);
    }

    public final ServiceLoginTask loginWithToken(String ssoToken, String mode, ResultCallback2<Response> callback) {
        return new ServiceLoginTask(this, manager.getCurrentUser()).login(ssoToken, mode, "/v1/flipboard/loginWithToken", callback);
    }

    public final ServiceLoginTask createWithSsoToken(String ssoToken, String mode, ResultCallback2<Response> callback) {
        return new ServiceLoginTask(this, manager.getCurrentUser()).login(ssoToken, mode, "/v1/flipboard/createWithSSOWithToken", callback);
    }

    public final ServiceLoginTask connectWithSsoToken(String ssoToken, String mode, ResultCallback2<Response> callback) {
        return new ServiceLoginTask(this, manager.getCurrentUser()).login(ssoToken, mode, "/v1/flipboard/connectWithSSOWithToken", callback);
    }

    public final SocialStateRequest<ApiResponse> fetchUser(User user, int uid, ResultCallback2<ApiResponse> callback) {
        return new UserRequest(this, user).fetchUserById(uid, callback);
    }

    public final SocialStateRequest<ApiResponse> fetchUser(User user, ApiResponse response, ResultCallback2<ApiResponse> callback) {
        return new UserRequest(this, user).fetchUser(response, callback);
    }

    public final UserInfoTask fetchUserInfo(User user, int revision, ResultCallback2<Response> callback) {
        return new UserInfoTask(this, user).fetch(revision, callback);
    }

    public final void fetchCuratorMagazines(boolean contributor, ResultCallback2<List<MagazineItem>> callback) {
        // Acts for the current user of FlipboardManager.instance, whatever user the caller has in
        // hand.
        new CuratorMagazinesTask(this, FlipboardManager.instance.getCurrentUser()).fetchMagazines(contributor, callback);
    }

    public final FetchFlipTask fetchFlip(User user, String flipId, ResultCallback2<Flip> callback) {
        return new FetchFlipTask(this, user).fetchFlip(flipId, callback);
    }

    public final SectionSearchTask search(User user, String term, SearchCallback searchCallback) {
        return new SectionSearchTask(this, user).search(term, searchCallback);
    }

    public final SectionSearchTask searchPage(User user, String remoteId, SearchCallback searchCallback) {
        return new SectionSearchTask(this, user).searchMedium(remoteId, searchCallback);
    }

    public final LikeTask likeItem(User user, boolean like, Section section, FeedItem2 feedItem2, Bundle previousValues, ServiceLoginHandler handler) {
        return new LikeTask(this, user, section, feedItem2).likeItem(like, previousValues, handler);
    }

    public final void addComment(User user, Section section, FeedItem2 feedItem2, String comment, ServiceLoginHandler handler) {
        new ReplyTask(this, user, section, feedItem2).submit(comment, handler);
    }

    public final void shareItem(FeedItem2 feedItem2, String comment, ResultCallback callback) {
        // Shares under the item's own service key, with no targets and no URL.
        new ComposeRequest(this, FlipboardManager.instance.getCurrentUser(), feedItem2.id, null).compose(comment, feedItem2.serviceKey, null, null, callback);
    }

    public final CommentaryRequest fetchCommentary(User user, List<String> oids, CommentaryCallback commentaryCallback) {
        return new CommentaryRequest(this, user).fetch(oids, commentaryCallback);
    }

    public final FetchActivityRequest fetchActivity(User user, List<String> oids, CommentaryCallback commentaryCallback) {
        return new FetchActivityRequest(this, user).fetch(oids, commentaryCallback);
    }

    public final void fetchResource(User user, String key, File destinationFile, ResourceCallback resourceCallback, boolean verifyModified, boolean produceInputStream) {
        new ResourceFetchRequest(this, user, produceInputStream).execute(key, destinationFile, resourceCallback, verifyModified);
    }

    public final FollowTask follow(User user, FeedItem2 feedItem2, Section section, ResultCallback callback) {
        return new FollowTask(this, user, section, feedItem2).follow(callback);
    }

    public final SectionCoverTask fetchSectionCovers(User user, List<String> sectionIds, ResultCallback resultCallback) {
        return new SectionCoverTask(this, user).fetchSectionCovers(sectionIds, resultCallback);
    }

    public final ImageUploadTask uploadImage(User user, String imagePath, File file, String mediaType, long timestamp, int orientation, int changeId, ResultCallback resultCallback) {
        return new ImageUploadTask(this, user).upload(imagePath, file, mediaType, timestamp, orientation, changeId, resultCallback);
    }

    public final ShareRequest shareFromSection(User user, Section section, FeedItem2 feedItem, ResultCallback resultCallback) {
        return new ShareRequest(this, user, section, feedItem).execute(resultCallback);
    }

    public final SourceMagazineUrlRequest fetchSourceMagazineUrl(User user, String itemId, ResultCallback resultCallback) {
        return new SourceMagazineUrlRequest(this, user).execute(itemId, resultCallback);
    }

    public final void loadServiceAccount(User user, ServiceConfig serviceConfig, String serviceName, AccountLoadListener accountLoadListener) {
        // the path of the service's section lists: services.json's subsectionMethodName, read into accentColor
        new SectionListTask(this, user).fetch(serviceConfig.accentColor, serviceName, accountLoadListener);
    }

    public final void loadAccounts(User user, AccountLoadListener accountLoadListener) {
        new SectionListTask(this, user).fetchFriends(accountLoadListener);
    }

    public final ShareListsRequest fetchShareLists(User user, ServiceConfig serviceConfig, AccountLoadListener accountLoadListener) {
        return new ShareListsRequest(this, user).execute(serviceConfig, accountLoadListener);
    }

    public final void addItems(User user, String sectionId, Collection<FeedItem2> items, ResultCallback resultCallback) {
        // Sends one ComposeRequest per item to the "flipboard" service, each targeting sectionId
        // with the item's source URL; an empty collection sends nothing.
        if (items.size() > 0) {
            for (FeedItem2 item : items) {
                new ComposeRequest(this, user, item.id, null).compose(null, "flipboard", Collections.singletonList(sectionId), item.sourceUrl, resultCallback);
            }
        }
    }

    public final void flagItem(User user, Section section, FeedItem2 feedItem2, String subSection, ResultCallback resultCallback) {
        // Dereferences both the section and the item, so neither may be null.
        new FlagItemTask(this, user).flagItem(section.getSectionKey(), feedItem2.id, feedItem2.sourceUrl == null ? null : feedItem2.sourceUrl, subSection, resultCallback);
    }

    public final void markUnread(User user, String sectionId, Collection<FeedItem2> items, ResultCallback resultCallback) {
        new SocialMarkTask(this, user).markUnread(sectionId, items, resultCallback);
    }

    public final void updateSectionItem(User user, String displayName, Section section, FeedItem2 item, ResultCallback resultCallback) {
        new SaveItemTask(this, user).save(displayName, section, item, resultCallback);
    }

    public final CreateMagazineRequest createMagazine(User user, String title, String description, String visibility, String category, ResultCallback resultCallback) {
        return new CreateMagazineRequest(this, user).execute(title, description, visibility, category, resultCallback);
    }

    public final CreateMagazineRequest createMagazineWithLink(User user, String title, String visibility, String link, ResultCallback resultCallback) {
        return new CreateMagazineRequest(this, user).executeWithLink(title, visibility, link, resultCallback);
    }

    public final DestroyMagazineRequest destroyMagazine(User user, String sectionId, ResultCallback resultCallback) {
        return new DestroyMagazineRequest(this, user).execute(sectionId, resultCallback);
    }

    public final void removeAccount(String serviceName, String userId, ResultCallback resultCallback) {
        new RemoveServiceTask(this, FlipboardManager.instance.getCurrentUser()).removeService(serviceName, resultCallback);
    }

    public final void acceptInvite(String authorizationAction, String inviteToken, ResultCallback resultCallback) {
        // Sends the authorization action as the "target" parameter of the accept-invite request.
        new AcceptInviteRequest(this, FlipboardManager.instance.getCurrentUser()).execute(authorizationAction, inviteToken, resultCallback);
    }

    public final void editMagazine(User user, String sectionId, FeedItem2 feedItem2, ResultCallback resultCallback) {
        // A null item throws only when flipster is enabled; otherwise the call returns without
        // doing anything.
        if (feedItem2 != null) {
            new EditMagazineTask(this, user).editMagazine(sectionId, feedItem2, resultCallback);
        } else if (FlipboardManager.instance.isFlipsterEnabled) {
            throw new IllegalArgumentException("Item is null");
        }
    }

    public final EditMagazineRequest updateMagazine(User user, MagazineItem magazineItem, ResultCallback resultCallback) {
        // Copies the magazine's remote id, visibility, title, description and category into the
        // edit request, so magazineItem must be non-null.
        return new EditMagazineRequest(this, user).execute(magazineItem.remoteId, magazineItem.visibility, magazineItem.title, magazineItem.description,
                magazineItem.magazineCategory, resultCallback);
    }

    public final void fetchContributors(String sectionId, ResultCallback resultCallback) {
        new MagazineContributorsTask(this, FlipboardManager.instance.getCurrentUser()).fetchContributors(sectionId, resultCallback);
    }

    public final MoveMagazineTask moveMagazineAfter(User user, String magazineId, String placeAfterId, ResultCallback resultCallback) {
        return new MoveMagazineTask(this, user).moveMagazineAfter(magazineId, placeAfterId, resultCallback);
    }

    public final ConvertTokenRequest convertToken(User user, String loginService, ResultCallback resultCallback) {
        return new ConvertTokenRequest(this, user).execute(loginService, resultCallback);
    }

    public void compose(String oid, String message, String serviceName, List<String> targets, String url, Section section, ResultCallback resultCallback) {
        new ComposeRequest(this, FlipboardManager.instance.getCurrentUser(), oid, section).compose(message, serviceName, targets, url, resultCallback);
    }

    public final StringRequestTask request(User user, String url, ResultCallback resultCallback) {
        return new StringRequestTask(this, user).request(url, resultCallback);
    }

    public final AdQueryRequest queryAds(User user, String feedId, String partnerId, boolean refresh, int pageIndex, String impressionValue, String impressionEvent, long impressionTimestamp, int pagesSinceLastAd, String subscriptionStatus, ResultCallback2<PhotoSet> resultCallback) {
        return new AdQueryRequest(this, user).execute(feedId, partnerId, refresh, pageIndex, impressionValue, impressionEvent, impressionTimestamp, pagesSinceLastAd, subscriptionStatus, resultCallback);
    }

    public final ImpressionRequest recordImpression(User user, String impressionValue, String key, long timestamp, ResultCallback resultCallback) {
        return new ImpressionRequest(this, user).execute(impressionValue, key, timestamp, resultCallback);
    }

    public final ClickRequest recordClick(User user, String key, long timestamp, ResultCallback resultCallback) {
        return new ClickRequest(this, user).execute(key, timestamp, resultCallback);
    }

    public final DeleteUserStoreRequest deleteUserStore(User user, ResultCallback resultCallback) {
        return new DeleteUserStoreRequest(this, user).execute(resultCallback);
    }

    /**
     * Executes the request with a new http context and the device preferences included.
     */
    public final HttpResponse execute(HttpRequest request) throws IOException {
        // Keeps the retry handler off; the two-argument overload below lets the caller turn it on.
        return NetworkManager.instance.executeRequest(request, createHttpContext(), true, false);
    }

    /**
     * executeRequest passes its useDevicePrefs flag to this method as useRetryHandler.
     */
    public final HttpResponse execute(HttpRequest request, boolean useRetryHandler) throws IOException {
        return NetworkManager.instance.executeRequest(request, createHttpContext(), true, useRetryHandler);
    }

    /**
     * Cancels and removes each active feed update task whose user is the same object as the given
     * one; it compares references, not equality. The size check skips taking the lock when the
     * list is empty.
     */
    public final void cancelRequestsFor(User user) {
        if (activeRequests.size() > 0) {
            synchronized (activeRequests) {
                // Iterates backwards so that removing by index never shifts an entry not yet
                // visited. For example, with [a(u1), b(u2), c(u1)] and u1, it removes c at index 2
                // and then a at index 0, leaving [b].
                for (int index = activeRequests.size() - 1; index >= 0; index--) {
                    FeedUpdateTask request = activeRequests.get(index);
                    if (request.user == user) {
                        activeRequests.remove(index);
                        request.cancel();
                    }
                }
            }
        }
    }

    /**
     * Appends the common query to base, starting with "?", so base must not already contain a
     * query. It does not go through appendParams, so it adds no caller pairs and no flipster flag.
     * user must be non-null, because hasNoFlipboardAccount is called on it.
     */
    public final String appendCommonParams(String base, User user) {
        StringBuilder sb = new StringBuilder(128);
        sb.append(base);

        Locale locale = Locale.getDefault();
        String langCountry = locale.toString();
        String language = locale.getLanguage();
        language = mapLanguage(language, langCountry);

        sb.append(StringUtil.format("?udid=%s&tuuid=%s&ver=%s&device=%s&lang=%s&locale=%s&screensize=%.1f",
                manager.getUdid(), manager.getTuuid(), getVersionNumber(), TextAndUrlUtil.urlEncode(getDeviceInfo()),
                language, langCountry, FlipboardApplication.sInstance.getScreenSizeInches()));
        // Adds userid only for users with a Flipboard account, unlike buildApiUrl, which always
        // sends one.
        if (!user.hasNoFlipboardAccount()) {
            sb.append("&userid=").append(user.uid);
        }
        if (FlipboardManager.isChinaBuild) {
            sb.append("&variant=china");
        }
        return sb.toString();
    }

    /**
     * Maps the language to the identifier sent to the server. For Chinese the locale string decides
     * between simplified and traditional.
     *
     * @return the language to use
     */
    public static String mapLanguage(String language, String langCountry) {
        // Any locale starting with "zh" becomes "zh-Hans", except "zh_TW" and "zh_HK", which
        // become "zh-Hant". For example, "zh_CN" gives "zh-Hans" and "en_US" keeps the passed
        // language, such as "en".
        if (langCountry.startsWith("zh")) {
            language = "zh-Hans";
            if (langCountry.equals("zh_TW") || langCountry.equals("zh_HK")) {
                language = "zh-Hant";
            }
        }

        return language;
    }

    /**
     * Accepts only an exact, case-sensitive match against staticFiles.
     */
    public static boolean isStaticFile(String filename) {
        return staticFiles.contains(filename);
    }

    /**
     * Calculates the cache key to use for the given static file.
     *
     * @param filename One of the names in {@link #staticFiles}.
     */
    public final String getStaticFileCacheKey(String filename) {
        if (!isStaticFile(filename)) {
            throw new IllegalArgumentException("flap static files must be one of Flap." + staticFiles);
        }
        SharedPreferences prefs = manager.preferences;

        Locale locale = Locale.getDefault();
        String langCountry = locale.toString();
        String language = locale.getLanguage();
        language = mapLanguage(language, langCountry);

        // For the content guide, the language and locale chosen in preferences replace the device
        // values, falling back to those device values when unset.
        if (filename == "contentGuide.json") {
            language = prefs.getString("content_guide_language", language);
            langCountry = prefs.getString("content_guide_locale", langCountry);
        }

        // getVersionNumber may return its uncached fallback, so the key can change once a later
        // lookup succeeds.
        return filename + "-" + language + "-" + langCountry + "-" + getVersionNumber();
    }

    /** Builds the URL of one of the static files; the content guide uses its own language and locale. */
    String buildStaticFileUrl(String filename, User user, Object... params) {
        if (!staticFiles.contains(filename)) {
            throw new IllegalArgumentException("flap static files must be one of Flap.{SECTIONS,SERVICES,CONFIG,POPULAR_SEARCHES}_JSON");
        }
        StringBuilder sb = new StringBuilder(128);
        // Static-file URLs have no uid path segment, unlike buildApiUrl.
        sb.append(baseUrl);
        sb.append("/v1/static/");
        sb.append(filename);
        // A null user is sent as userid 0.
        String userId = String.valueOf(user == null ? 0 : user.uid);
        SharedPreferences prefs = manager.preferences;

        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String langCountry = locale.toString();
        String mappedLanguage = mapLanguage(language, langCountry);
        // locale_cg always carries the preference value, or the device locale when unset, for
        // every file and not only the content guide.
        String locale_cg = prefs.getString("content_guide_locale", langCountry);
        if (filename == "contentGuide.json") {
            mappedLanguage = prefs.getString("content_guide_language", mappedLanguage);
            langCountry = locale_cg;
        }
        sb.append(StringUtil.format(
                "?ver=%s&userid=%s&udid=%s&tuuid=%s&device=%s&lang=%s&locale=%s&screensize=%.1f&locale_cg=%s",
                getVersionNumber(), userId, manager.getUdid(), manager.getTuuid(), TextAndUrlUtil.urlEncode(getDeviceInfo()),
                mappedLanguage, langCountry, FlipboardApplication.sInstance.getScreenSizeInches(), locale_cg));
        // Only bundled builds add this flag.
        if (FlipboardManager.isBundled) {
            sb.append("&bundled=true");
        }
        return appendParams(sb, params);
    }

    /**
     * Builds baseUrl + request + "/" + uid, then the common query, then the caller's pairs. For
     * example, request "/v1/users/getApiToken", uid 7 and the pair ("client_id", "abc") give
     * ".../v1/users/getApiToken/7?userid=7&udid=...&locale_cg=...&client_id=abc". request should
     * start with "/" because it is appended straight after baseUrl.
     */
    public final String buildApiUrl(String request, User user, Object... params) {
        SharedPreferences prefs = manager.preferences;

        Locale locale = Locale.getDefault();
        String langCountry = locale.toString();
        String language = locale.getLanguage();
        String locale_cg = prefs.getString("content_guide_locale", langCountry);

        language = mapLanguage(language, langCountry);

        // A null user becomes 0 in both the path segment and the userid parameter.
        String pathKey = String.valueOf(user == null ? 0 : user.uid);
        StringBuilder sb = new StringBuilder(128).append(baseUrl)
                .append(request).append('/').append(pathKey)
                .append(StringUtil.format(
                "?userid=%s&udid=%s&tuuid=%s&ver=%s&device=%s&lang=%s&locale=%s&screensize=%.1f&locale_cg=%s",
                pathKey, manager.getUdid(), manager.getTuuid(), getVersionNumber(), TextAndUrlUtil.urlEncode(getDeviceInfo()),
                language, langCountry, FlipboardApplication.sInstance.getScreenSizeInches(), locale_cg));

        return appendParams(sb, params);
    }

    /**
     * Appends each caller pair as "&key=value", URL-encoding the value but not the key. params
     * must be key/value pairs, each optionally preceded by a Boolean switch. Pairs with a null
     * value are dropped. For example, (false, "a", 1, "b", null, "c", "x") appends only "&c=x".
     */
    private String appendParams(StringBuilder sb, Object... params) {
        int i = 0;
        while (i < params.length) {
            Object key = params[i++];

            // A Boolean before a key/value pair includes the pair only when it is true.
            if (key instanceof Boolean) {
                // A true switch just moves on to read the key that follows it; a false switch
                // skips that key and its value.
                Boolean include = (Boolean) key;
                if (Boolean.FALSE.equals(include)) {
                    // Skip the key and its value.
                    i += 2;
                    continue;
                } else {
                    key = params[i++];
                }
            }
            // A Boolean in the value position, as in ("subscribe", true), is an ordinary value and
            // is appended as "true".
            Object val = params[i++];

            if (val != null) {
                // An array or List value repeats the key for each element, so "ids" with ["a",
                // "b"] gives "&ids=a&ids=b"; an empty one adds nothing.
                if (val instanceof Object[]) {
                    for (Object o : (Object[]) val) {
                        sb.append("&").append(key).append('=').append(TextAndUrlUtil.urlEncode(o.toString()));
                    }
                } else if (val instanceof List) {
                    for (Object o : (List<?>) val) {
                        sb.append("&").append(key).append('=').append(TextAndUrlUtil.urlEncode(o.toString()));
                    }
                } else {
                    sb.append("&").append(key).append('=').append(TextAndUrlUtil.urlEncode(val.toString()));
                }
            }
        }
        // These flags come after the caller's pairs in every URL built here.
        if (manager.isFlipsterEnabled) {
            sb.append("&flipster=1");
        }
        if (FlipboardManager.isChinaBuild) {
            sb.append("&variant=china");
        }
        return sb.toString();
    }

    /**
     * Runs a GET for url on the calling thread and reports through callback. It calls onSuccess
     * with the JSON object only for a 200 response whose "success" field is true. Otherwise it
     * calls onError with the status line, the server's "errormessage", a null-body notice or the
     * exception text.
     */
    void executeRequest(ResultCallback callback, String url, FlapRequestTask task, boolean useDevicePrefs) {
        try {
            HttpGet method = new HttpGet(url);
            method.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");

            // The useDevicePrefs flag becomes execute's useRetryHandler argument.
            HttpResponse response = execute(method, useDevicePrefs);

            StatusLine statusLine = response.getStatusLine();
            // Opens the body through the task before the status check, so the finally block closes
            // it on every path, including non-200 responses.
            ResultResponseReader bodyStream = new ResultResponseReader(this, task.openStream(method, response));
            try {
                if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
                    callback.onError("Unexpected response from flap: " + statusLine);
                    return;
                }

                // Reads only the first JSON value in the body.
                JsonObject jsonObject = (JsonObject) bodyStream.readNext();
                if (jsonObject != null) {
                    if (jsonObject.getBoolean("success")) {
                        callback.onSuccess(jsonObject);
                    } else {
                        callback.onError(jsonObject.getString("errormessage"));
                    }
                } else {
                    callback.onError("Unexpected null response for: " + url);
                }
            } finally {
                bodyStream.close();
            }
        } catch (NetworkException e) {
            // A NetworkException's message reaches the callback unchanged and is not logged.
            callback.onError(e.getMessage());
        } catch (IOException io) {
            // Other IOExceptions are logged and then reported with an "unexpected exception: "
            // prefix.
            log.error(io);
            callback.onError("unexpected exception: " + io);
        }
    }

    /**
     * Builds adServerUrl + request with device, user_id, model and version parameters, then the
     * cached advertising fragment when one exists, then the caller's pairs. There is no uid path
     * segment, and user must be non-null because user.uid is read directly.
     */
    public final String buildAdUrl(String request, User user, Object... params) {
        StringBuilder sb = new StringBuilder(128);
        // Loaded from preferences only while no value is held; a later setAdServerUrl replaces it.
        if (adServerUrl == null) {
            adServerUrl = context.getSharedPreferences("flipboard_settings", Context.MODE_PRIVATE)
                    .getString("adserver_baseurl", SettingsActivity.getAdServerUrl());
        }
        sb.append(adServerUrl).append(request).append(StringUtil.format("?device=%s&user_id=%s&model=%s&ver=%s",
                TextAndUrlUtil.urlEncode(getDeviceInfo()), user.uid, TextAndUrlUtil.urlEncode(getDeviceModel()),
                TextAndUrlUtil.urlEncode(getVersionNumber())));
        // The advertising-ID lookup runs synchronously inside this call. After a failure it is
        // retried on each call until it has failed three times. After a success the fragment is
        // reused and never refreshed.
        if (advertisingParams == null && adIdFailures < 3) {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                advertisingParams = StringUtil.format("&advertising_id=%s&limit_ad_tracking=%s",
                        adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
            } catch (Exception e) {
                Logger.mainLogger.warn(e);
                adIdFailures++;
            }
        }
        // Once three lookups have failed, ad URLs carry no advertising parameters for the rest of
        // this instance's life.
        if (advertisingParams != null) {
            sb.append(advertisingParams);
        }
        return appendParams(sb, params);
    }

    /**
     * Builds "manufacturer-model" once and reuses it; buildAdUrl sends it URL-encoded as the model
     * parameter.
     */
    private String getDeviceModel() {
        String local = deviceModel;
        if (local == null) {
            local = deviceModel = StringUtil.format("%s-%s", Build.MANUFACTURER, Build.MODEL);
        }
        return local;
    }
}
