/*
 * Gathers static Android helpers used across the app: view-tree walking and debug dumps, screen
 * and unit conversions, icon choice from a service's config, location comparison, image path
 * resolution and downscaling, link spans that open URLs in the in-app detail screen, and a
 * broadcast that tells a fixed set of packages about account changes. Many methods are independent
 * and read platform state or the application singleton on each call. Shared mutable state is the
 * public displayMetrics field, which the screen-size getters read, and the section image map that
 * loadImageMetadata keeps on the application instance. The image helpers chain together:
 * getImagePathFromUri and compressImage both end in saveShareImage, which writes one cache file
 * and may copy EXIF tags through copyExifAttributes.
 */
package flipboard.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import flipboard.activities.DetailActivityStayOnRotation;
import flipboard.activities.FlipboardActivity;
import flipboard.app.ColorRes;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.ResourceIds;
import flipboard.app.StringIds;
import flipboard.gui.TextSegmentTarget;
import flipboard.gui.ToggleListener;
import flipboard.gui.actionbar.HomeButtonStyle;
import flipboard.gui.anim.BitmapPool;
import flipboard.gui.anim.DetailPagerView;
import flipboard.gui.anim.FlippingContainer;
import flipboard.model.ImageSelector;
import flipboard.model.ServiceConfig;
import flipboard.service.FlipboardManager;
import flipboard.service.ResultCallback2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;

public final class AndroidUtil {
    /**
     * Screen metrics read by getDialogHeight, getDialogWidth, getScreenHeight and getScreenWidth.
     * Nothing in this class assigns it, so a caller must set it before any of those getters run,
     * or they throw NullPointerException.
     */
    public static DisplayMetrics displayMetrics;
    public static final Pattern urlPattern = Pattern.compile("(((http[s]?|market)://?|www[.])[^\\s()<>\\p{IsIdeographic}]+(?:\\([\\w\\d]+\\)|([^\\p{Punct}\\s\\p{IsIdeographic}]|/)))", Pattern.CASE_INSENSITIVE);


    /**
     * Returns the desired cache directory.
     * 
     * @param environment
     *            The environment to use: "internal" or "external".
     * @return The cache directory, or null if none is usable.
     */
    public static File getCacheDir(Context context, String environment) {
        // "external" tries the app's external files "cache" folder and "internal" tries a private
        // app directory named "cache". Any other value returns null. A null environment throws
        // NullPointerException on the first equals call.
        File result = null;

        // An unreadable or missing external directory yields null at once. The internal branch
        // below only runs when "internal" was asked for, so there is no fallback from external to
        // internal.
        if (environment.equals("external")) {
            result = context.getExternalFilesDir("cache");

            // getExternalFilesDir may fail if the volume isn't mounted
            if (result == null || !result.canRead()) {
                result = null;
            } else {
                return result;
            }
        }

        if (environment.equals("internal")) {
            result = context.getDir("cache", Context.MODE_PRIVATE);

            if (result != null) {
                return result;
            }
        }

        // null is returned if no usable directory was found
        return result;
    }

    /**
     * Returns the bytes available to the app on the volume holding path, or 0 when path is null.
     */
    public static long getFreeSpace(File path) {
        long freeSpace = 0;
        if (path != null) {
            String statsPath = path.getAbsolutePath();
            StatFs stat = new StatFs(statsPath);
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both factors are long, so the product cannot overflow int. For example, 1,000,000
            // blocks of 4096 bytes gives 4,096,000,000.
            freeSpace = availableBlocks * blockSize;
        }

        return freeSpace;
    }

    /**
     * Climbs from any view to the outermost ancestor that is still a View, then describes that
     * whole tree through appendViewInfo.
     */
    public static void logViewTree(View view) {
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        final int indent;
        // The root view's parent is a non-View ViewParent, such as the window's root, so the tree
        // is indented by two spaces as if nested under it. A detached tree starts at indent 0.
        if (view.getParent() != null) {
            ViewParent p = view.getParent();
            StringBuilder builder = new StringBuilder();
            builder.append(p.getClass().getName());
            if (p.isLayoutRequested()) {
                builder.append(",layout=true");
            }
            indent = 2;
        } else {
            indent = 0;
        }
        appendViewInfo(view, false, indent);
    }

    /**
     * Builds a one-line description of view: toString, resource name or hex id, position, laid-out
     * and measured size, then flags only when they differ from the usual state. It then recurses
     * into children with the indent raised by 2 per level.
     */
    private static void appendViewInfo(View view, boolean includeInvisible, int indent) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < indent; i++) {
            builder.append(" ");
        }
        builder.append(view.toString()).append(" ");
        int id = view.getId();
        // -1 is View.NO_ID. The entry-name lookup may throw NotFoundException for ids that are not
        // resources, so name stays null and the hex form is used. For example, id 255 prints as
        // "id(0xff)".
        if (id != -1) {
            String name = null;
            Resources resources = view.getResources();
            if (resources != null) {
                try {
                    name = resources.getResourceEntryName(id);
                } catch (Resources.NotFoundException e) {
                }
            }
            builder.append(name != null ? name : StringUtil.format("id(0x%x)", id)).append(",");
        }
        builder.append(view.getLeft()).append(",").append(view.getTop()).append(",").append(view.getWidth()).append("x").append(view.getHeight()).append("(").append(view.getMeasuredWidth()).append('x').append(view.getMeasuredHeight()).append(")");
        // The first flag means this view itself is not VISIBLE. The second means the view is
        // VISIBLE but hidden by an ancestor, since isShown checks the whole parent chain.
        if (view.getVisibility() != View.VISIBLE) {
            builder.append(",visibile=false");
        } else if (!view.isShown()) {
            builder.append(",shown=false");
        }
        if (view.getAlpha() != 1f) {
            builder.append(",alpha=" + view.getAlpha());
        }
        if (view.isLayoutRequested()) {
            builder.append(",layout=true");
        }
        if (view.isFocusable()) {
            builder.append(",focusable");
        }
        if (view.isFocused()) {
            builder.append(",focused");
        }
        if (view.isOpaque()) {
            builder.append(",opaque");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && view.hasOnClickListeners()) {
            builder.append(",onclick");
        }
        if (view instanceof ViewGroup) {
            int children = ((ViewGroup) view).getChildCount();
            if (children > 0) {
                builder.append(",nchildren=" + children);
            }
        }
        if (view instanceof TextView) {
            builder.append(",size=" + ((TextView) view).getTextSize());
            CharSequence text = ((TextView) view).getText();
            // Text longer than 64 characters is cut to 64 through CommonUtil.truncateWithEllipsis,
            // which keeps each line of the dump short.
            if (text != null && text.length() > 64) {
                text = CommonUtil.truncateWithEllipsis(text.toString(), 64);
            }
            if (text == null) {
                builder.append(",text=null");
            } else {
                builder.append(",text='" + text + "'");
            }
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked only if includeInvisible is set, or the group counts as visible.
            // A FlippingContainer decides this through its own isVisible. Any other group must be
            // VISIBLE with alpha above 0, so fully transparent subtrees are skipped.
            if (includeInvisible || (view instanceof FlippingContainer ? ((FlippingContainer) view).isVisible() : view.getVisibility() == View.VISIBLE && view.getAlpha() > 0f)) {
                for (int i = 0, c = group.getChildCount(); i < c; i++) {
                    View child = group.getChildAt(i);
                    appendViewInfo(child, includeInvisible, indent + 2);
                }
            }
        }
    }

    public static int getDialogHeight() {
        // Takes 85% of the screen height, truncated. For example, heightPixels 1920 gives (int)
        // 1632.0 = 1632.
        return (int) (0.85f * displayMetrics.heightPixels);
    }

    public static int getDialogWidth() {
        return (int) (0.85f * displayMetrics.widthPixels);
    }

    public static int getScreenHeight() {
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth() {
        return displayMetrics.widthPixels;
    }

    public static int hashRect(Rect rect) {
        // Mixes all four edges with different multipliers and XOR. The int products may overflow
        // and wrap silently, which only changes the hash value. Equal rectangles always give equal
        // hashes.
        return rect.left * 1231 ^ rect.top * 123191 ^ rect.right * 1771 ^ rect.bottom * 7771213;
    }

    public static int getLikeIcon(ServiceConfig serviceConfig, boolean invert) {
        return getLikeIconForStyle(serviceConfig, (invert ? HomeButtonStyle.INVERTED : HomeButtonStyle.NORMAL));
    }

    /**
     * The like style string comes from serviceConfig.bio and defaults to "thumbsUp" when that is
     * null. Within each style, INVERTED and GREY pick their own drawables and any other style
     * value picks the plain icon.
     */
    public static int getLikeIconForStyle(ServiceConfig serviceConfig, HomeButtonStyle style) {
        String likeStyle = "thumbsUp";

        if (serviceConfig.bio != null) {
            likeStyle = serviceConfig.bio;
        }

        if (likeStyle.equals("heart")) {
            return style == HomeButtonStyle.INVERTED ? Drawables.heartInverted : (style == HomeButtonStyle.GREY ? Drawables.heartGrey : Drawables.heartIcon);
        } else if (likeStyle.equals("thumbsUp")) {
            return style == HomeButtonStyle.INVERTED ? Drawables.thumbsUpInverted : (style == HomeButtonStyle.GREY ? Drawables.thumbsUpGrey : Drawables.thumbsUpIcon);
        } else if (likeStyle.equals("star")) {
            return style == HomeButtonStyle.INVERTED ? Drawables.starInverted : (style == HomeButtonStyle.GREY ? Drawables.starGrey : Drawables.starIcon);
        } else if (likeStyle.equals("plusOne")) {
            return style == HomeButtonStyle.INVERTED ? Drawables.plusOneInverted : (style == HomeButtonStyle.GREY ? Drawables.heartGrey : Drawables.plusOneIcon);
        }

        // A style outside the four handled names returns 0, which is never a valid resource id, so
        // callers must check for it before using the result as a drawable.
        return 0; // Default value
    }

    public static int getRetweetIcon(ServiceConfig serviceConfig, boolean isInverted) {
        return getRetweetIconForStyle(serviceConfig, (isInverted ? HomeButtonStyle.INVERTED : HomeButtonStyle.NORMAL));
    }

    /**
     * The retweet style string is read from serviceConfig.coverUrl and defaults to "retweet". Only
     * "reblog" and "retweet" map to drawables, and anything else returns 0.
     */
    public static int getRetweetIconForStyle(ServiceConfig serviceConfig, HomeButtonStyle style) {
        String retweetStyle = "retweet";

        if (serviceConfig.coverUrl != null) {
            retweetStyle = serviceConfig.coverUrl;
        }

        if (retweetStyle.equals("reblog")) {
            return style == HomeButtonStyle.INVERTED ? Drawables.reblogInverted : (style == HomeButtonStyle.GREY ? Drawables.reblogGrey : Drawables.reblogIcon);
        } else if (retweetStyle.equals("retweet")) {
            return style == HomeButtonStyle.INVERTED ? Drawables.retweetInverted : (style == HomeButtonStyle.GREY ? Drawables.retweetGrey : Drawables.retweetIcon);
        }

        return 0; // Default value
    }

    public static int getLikeIconDefault(ServiceConfig serviceConfig) {
        return getLikeIconFull(serviceConfig, false, false, false);
    }

    /**
     * Hover takes priority over everything. Then, per style, isInverted picks the alternate
     * drawable. Unlike getLikeIconForStyle, this never returns 0, because any unmatched style
     * falls into the final star branch.
     */
    public static int getLikeIconFull(ServiceConfig serviceConfig, boolean isInverted, boolean isHovered, boolean isAlternate) {
        String likeStyle = "thumbsUp";

        if (serviceConfig.bio != null) {
            likeStyle = serviceConfig.bio;
        }

        if (likeStyle.equals("heart")) {
            return isHovered ? Drawables.heartActive : isInverted ? Drawables.heartAlt : Drawables.heartDefault;
        } else if (likeStyle.equals("thumbsUp")) {
            return isHovered ? Drawables.thumbsUpActive : isInverted ? Drawables.thumbsUpAlt : Drawables.thumbsUpDefault;
        } else if (likeStyle.equals("plusOne")) {
            // For plusOne the order is: hovered gives Active; alternate and inverted give AltA;
            // alternate only gives AltB; inverted only gives AltC; otherwise Default. For example,
            // (inverted=true, hovered=false, alternate=false) gives plusOneAltC.
            return isHovered ? Drawables.plusOneActive : isAlternate ? isInverted ? Drawables.plusOneAltA : Drawables.plusOneAltB : isInverted ? Drawables.plusOneAltC : Drawables.plusOneDefault;
        } else {
            return isHovered ? Drawables.starActive : isInverted ? Drawables.starAlt : Drawables.starDefault;
        }
    }

    /**
     * Target packages for the sync broadcast in sendSyncUserChange. The same intent is sent once
     * to each of them in this order.
     */
    private static final String[] syncPackageNames = new String[] {
            "sstream.app",
            "com.sec.android.magazinewidget",
            "com.samsung.android.internal.headlines",
            "com.samsung.android.app.headlines",
            "com.samsung.android.internal.providers.news"
    };

    /**
     * Capacity last computed by loadImageMetadata. It is public and static, so it reflects only
     * the most recent call.
     */
    public static int cacheSize;
    /**
     * Serves cover image selectors for sectionIds from a map shared on the application instance.
     * If every id has an entry younger than ten minutes, the callback gets the map at once.
     * Otherwise the covers are fetched and an ImageUrlCollector handles the results with the same
     * map. The callback receives the whole shared map, not only the requested ids.
     */
    public static void loadImageMetadata(final List<String> sectionIds, final ResultCallback2<LinkedHashMap<String, ImageSelector>> photoSelectorCallback) {
        boolean containsNonExpiredPhotosForName = true;

        // Capacity is at least 100. For example, 20 sections give max(100, 26) = 100, and 150
        // sections give 156.
        cacheSize = Math.max(100, FlipboardManager.instance.getSectionsList().size() + 6);
        // The map is built only on the first call, so later changes to cacheSize do not resize it.
        if (FlipboardApplication.sInstance.sectionsById == null) {
            FlipboardApplication.sInstance.sectionsById = new LruMap(cacheSize + 1);
        }

        final LinkedHashMap<String, ImageSelector> result = FlipboardApplication.sInstance.sectionsById;

        for (String sectionId : sectionIds) {
            ImageSelector cachedResult = result.get(sectionId);
            // Any missing or expired id makes the flag false for the rest of the loop. Expiry
            // compares the entry's createdAt with the current time in milliseconds against 600000,
            // which is ten minutes.
            containsNonExpiredPhotosForName &= (cachedResult != null && !(System.currentTimeMillis() - cachedResult.createdAt > 600000L));
        }

        // An empty sectionIds list leaves the flag true, so the callback fires with the cached map
        // and no fetch happens. A null callback is allowed on this path.
        if (containsNonExpiredPhotosForName) {
            if (photoSelectorCallback != null) {
                photoSelectorCallback.onResult(result);
            }
        } else {
            FlipboardManager.instance.fetchSectionCovers(FlipboardManager.instance.getCurrentUser(), sectionIds, new ImageUrlCollector(result, sectionIds, photoSelectorCallback));
        }
    }

    public static int getShareIcon(ServiceConfig serviceConfig, boolean isInverted) {
        // Picks between two icon families by exact match of serviceConfig.fallbackName against one
        // literal. A null fallbackName throws NullPointerException.
        return serviceConfig.fallbackName.equals("twitter") ? isInverted ? Drawables.shareTwitterInverted : Drawables.shareTwitter : isInverted ? Drawables.shareIconInverted : Drawables.share_icon;
    }

    public static int getReblogIcon(ServiceConfig serviceConfig, boolean isInverted) {
        // Uses the same coverUrl-based style as getRetweetIconForStyle, but here any value other
        // than "reblog" falls to the default pair instead of returning 0.
        String retweetStyle = "retweet";
        if (serviceConfig.coverUrl != null) {
            retweetStyle = serviceConfig.coverUrl;
        }

        if ("reblog".equals(retweetStyle)) {
            return isInverted ? Drawables.reblogFallbackInverted : Drawables.reblogFallback;
        } else {
            return isInverted ? Drawables.reblogDefaultInverted : Drawables.reblogDefault;
        }
    }

    public static int getCheckIcon(boolean isEnabled) {
        return isEnabled ? Drawables.checkOn : Drawables.checkOff;
    }

    public static int getFollowIcon(boolean isFollowable) {
        return isFollowable ? Drawables.followIconOn : Drawables.followIconOff;
    }

    public static int getFlipIconRes(boolean isInverted) {
        return isInverted ? Drawables.flip_inverted : Drawables.flip;
    }

    /**
     * Sums the view's left/top with each View ancestor's left/top minus that ancestor's scroll
     * offset. yList records each ancestor's top, innermost first.
     */
    public static int[] getLocationOnScreen(View view) {
        int[] coord = new int[2];
        coord[0] = view.getLeft();
        coord[1] = view.getTop();

        ViewParent p = view.getParent();
        List<Integer> yList = new ArrayList<Integer>();
        while (p instanceof View) {
            View parent = (View) p;
            yList.add(parent.getTop());
            coord[0] += (parent.getLeft() - parent.getScrollX());
            coord[1] += (parent.getTop() - parent.getScrollY());
            p = parent.getParent();
        }

        // With more than two View ancestors, the top of the third one counted from the outermost
        // is taken back off the y sum. For example, ancestors with tops [10, 40, 0, 25] take away
        // 40.
        if (yList.size() > 2) {
            coord[1] -= yList.get(yList.size() - 3);
        }

        return coord;
    }

    /**
     * Recursively notifies the ToggleListener views of a view tree
     */
    public static void setEnabledRecursively(View view, boolean isEnabled) {
        if (view instanceof ToggleListener) {
            ((ToggleListener) view).onToggled(isEnabled, 0);
        }

        // A DetailPagerView is not walked through its child list. Each flippable page is walked
        // with its offset from the current page instead. With current page 2 and five pages, the
        // offsets passed are -2, -1, 0, 1, 2.
        if (view instanceof DetailPagerView) {
            DetailPagerView pager = (DetailPagerView) view;
            int currentIndex = pager.getCurrentPage();

            int pageOffset = -currentIndex;

            List<FlippingContainer> flippingViews = pager.getFlippableViews();
            for (FlippingContainer containerView : flippingViews) {
                setEnabledRecursivelyWithOffset(containerView, isEnabled, pageOffset++);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                setEnabledRecursively(child, isEnabled);
            }
        }
    }

    /**
     * Recursively notifies the ToggleListener views of a view tree, passing
     * the page offset relative to the current page of a pager
     */
    public static void setEnabledRecursivelyWithOffset(View view, boolean isEnabled, int currentPagerIndex) {
        // Passes the same page offset unchanged to every ToggleListener in this subtree, walking
        // children depth-first.
        if (view instanceof ToggleListener) {
            ((ToggleListener) view).onToggled(isEnabled, currentPagerIndex);
        }

        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;

            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = group.getChildAt(i);
                setEnabledRecursivelyWithOffset(child, isEnabled, currentPagerIndex);
            }
        }
    }

    /**
     * rotation 0 is always allowed. Other values are allowed only when allowReverseLandscape is
     * true and the value lies in a range that depends on TV mode and SDK level: TV gives -1..3 on
     * API 16+ and -1..1 below; non-TV gives -3..5 on API 16+ and -1..3 below.
     */
    public static boolean isRotationAllowed(boolean allowReverseLandscape, int rotation) {
        boolean isSdk16 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;

        int keepRotationMax = 3;
        int keepRotationMin = -1;

        if (FlipboardApplication.sInstance.isTvModeOn()) {
            keepRotationMin = -1;
            keepRotationMax = isSdk16 ? 3 : 1;
        } else {
            if (isSdk16) {
                keepRotationMin = -3;
                keepRotationMax = 5;
            }
        }

        // For example, on API 18 outside TV mode with allowReverseLandscape true, rotation 4
        // passes because 4 lies in -3..5. With allowReverseLandscape false, only 0 passes.
        return (allowReverseLandscape && rotation >= keepRotationMin && rotation <= keepRotationMax) || rotation == 0;
    }

    /**
     * Returns Settings.Secure.ANDROID_ID. When it is null or equals the one fixed value checked
     * here, a new random UUID string is made on each such call, so that fallback value differs
     * between calls unless the caller stores it.
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null || deviceId.equals("9774d56d682e549c")) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    /**
     * Compares the event's x/y with the view's left/right/top/bottom, which are in its parent's
     * coordinates. The event must therefore come from the parent's coordinate space. Edges count
     * as inside.
     */
    public static boolean isEventInView(MotionEvent event, View view) {
        return event.getX() >= view.getLeft() && event.getX() <= view.getRight() && event.getY() >= view.getTop() && event.getY() <= view.getBottom();
    }

    public static void logRequest(HttpRequest httpRequest) {
        RequestLine requestLine = httpRequest.getRequestLine();
        Object[] requestInfo = {requestLine.getMethod(), requestLine.getUri(), requestLine.getProtocolVersion()};
        for (Header header : httpRequest.getAllHeaders()) {
            Object[] headerInfo = {header.getName(), header.getValue()};
        }
    }

    public static void logResponse(HttpResponse httpResponse) {
        StatusLine status = httpResponse.getStatusLine();
        Object[] statusInfo = {status.getProtocolVersion(), status.getStatusCode(), status.getReasonPhrase()};
        for (Header header : httpResponse.getAllHeaders()) {
            Object[] headerInfo = {header.getName(), header.getValue()};
        }
    }

    /**
     * Converts density-independent pixels to pixels, with the 0.5 rounding to the nearest value
     * for positive input. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    public static int dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    public static int pxToDp(int pixels, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Reverse of dpToPx with the same rounding. For example, 5px at density 1.5 gives 3.33 +
        // 0.5 = 3.83, truncated to 3.
        int dp = (int) (pixels / metrics.density + 0.5f);
        return dp;
    }

    /**
     * Returns the bytes per pixel of a bitmap config. A null config, or any config not listed,
     * falls back to 4.
     */
    public static int getBytesPerPixel(Bitmap.Config config) {
        if (config != null) {
            switch (config) {
                case ALPHA_8:
                    return 1;
                case ARGB_4444:
                case RGB_565:
                    return 2;
                case ARGB_8888:
                    return 4;
            }
        }
        return 4;
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which is what
        // startActivity needs. A true result means startActivity will find a target.
        return context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /**
     * Opens url inside the in-app detail activity. The "sid" extra is only added when a referring
     * service is given.
     */
    public static void openDetailActivity(Context context, String url, String referringService) {
        Intent intent = new Intent(context, DetailActivityStayOnRotation.class);
        intent.putExtra("detail_open_url", url);
        if (referringService != null) {
            intent.putExtra("sid", referringService);
        }
        context.startActivity(intent);
    }

    public static void openDetailActivityForResult(Activity activity, String url) {
        Intent intent = new Intent(activity, DetailActivityStayOnRotation.class);
        intent.putExtra("detail_open_url", url);
        intent.putExtra("use_wide_viewport", false);
        // Turns off the wide viewport and starts for a result. The calling activity sees request
        // code 101 in onActivityResult.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Uses a different extra key than openDetailActivity, so the detail activity is asked to load
     * the URL as an article rather than as a plain page.
     */
    public static void openFlipmagArticle(Context context, String url) {
        Intent i = new Intent(context, DetailActivityStayOnRotation.class);
        i.putExtra("flipmag_load_article", url);
        context.startActivity(i);
    }

    /**
     * Determines whether one Location reading is better than the current
     * Location fix
     * 
     * @param location
     *            The new Location that you want to evaluate
     * @param currentBestLocation
     *            The current Location fix, to which you want to compare the new
     *            one
     */
    public static Location getBetterLocation(Location location, Location currentBestLocation) {
        // Worked case: the new fix is 30 s newer (not significant) from the same provider, with
        // accuracy 50 m against 20 m. The delta is 30, so it is less accurate but not
        // significantly, and it wins through the third rule. Had it been 300 m, the delta of 280
        // would exceed 200 and the current fix would be kept.
        Location result;
        if (currentBestLocation == null) {
            // A new location is always better than no location
            result = location;
        } else if (location == null) {
            // Without a new location the current fix is kept
            result = currentBestLocation;
        } else {
            // Check whether the new location fix is newer or older
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            // The thresholds are two minutes in milliseconds, 120000, in each direction.
            boolean isSignificantlyNewer = timeDelta > 1000 * 60 * 2;
            boolean isSignificantlyOlder = timeDelta < -1000 * 60 * 2;
            boolean isNewer = timeDelta > 0;

            // If it's been more than two minutes since the current location,
            // use the new location
            if (isSignificantlyNewer) {
                result = location;
            } else if (isSignificantlyOlder) {
                // If the new location is more than two minutes older, it must
                // be worse
                result = currentBestLocation;
            } else {

                // Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                // The float difference is truncated to int first, so a gap of 0.7 m becomes 0 and
                // counts as neither more nor less accurate.
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                String provider = location.getProvider();
                String bestProvider = currentBestLocation.getProvider();
                // Null-safe: two null providers count as the same, while one null and one non-null
                // count as different.
                boolean isFromSameProvider = provider == null ? bestProvider == null : provider.equals(bestProvider);

                // Determine location quality using a combination of timeliness
                // and accuracy
                if (isMoreAccurate) {
                    result = location;
                } else if (isNewer && !isLessAccurate) {
                    result = location;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                    result = location;
                } else {
                    result = currentBestLocation;
                }
            }
        }
        return result;
    }

    public static void animateLayout(View view, Rect rect, int duration, Rect startRect) {
        animateLayout(view, rect, duration, startRect, null);
    }

    /**
     * Only a change of left or top is animated, through ViewTranslateAnimator. If only the size
     * changes, the view is laid out at rect at once.
     */
    public static void animateLayout(View view, Rect rect, int duration, Rect startRect, Runnable afterAnimation) {
        int oldLeft = view.getLeft();
        int oldTop = view.getTop();
        if (oldLeft != rect.left || oldTop != rect.top) {
            new ViewTranslateAnimator(view, duration, rect, startRect, afterAnimation);
        } else {
            view.layout(rect.left, rect.top, rect.right, rect.bottom);
            if (afterAnimation != null) {
                // Posting the callback, instead of running it inline, makes it run on the UI
                // thread after the current call returns.
                FlipboardManager.instance.postToUiThread(afterAnimation);
            }
        }
    }

    /**
     * Walks up from descendant until it reaches ancestor, returning true also when both are the
     * same view. It returns false as soon as a parent is not a View.
     */
    public static boolean isDescendantOf(View ancestor, View descendant) {
        while (descendant != ancestor) {
            ViewParent p = descendant.getParent();
            if (!(p instanceof View)) {
                return false;
            }
            descendant = (View) p;
        }
        return true;
    }

    /**
     * Expects a mode as returned by MeasureSpec.getMode, not a whole spec. A full spec with size
     * bits set gives "unknown".
     */
    public static String measureSpecModeToString(int mode) {
        switch (mode) {
            case View.MeasureSpec.UNSPECIFIED:
                return "unspecified";
            case View.MeasureSpec.EXACTLY:
                return "exactly";
            case View.MeasureSpec.AT_MOST:
                return "at_most";
        }

        return "unknown";
    }

    /**
     * Reads the modification time stored for the classes.dex entry inside the installed APK and
     * formats it with the device's default time zone offset. Any failure, including a missing
     * entry, is logged and gives "unknown".
     */
    public static String getBuildDate(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            ZipFile zf = new ZipFile(ai.sourceDir);
            try {
                ZipEntry ze = zf.getEntry("classes.dex");
                long time = ze.getTime();
                return new SimpleDateFormat("yyyy-MM-dd HH:mm, Z").format(new Date(time));
            } finally {
                zf.close();
            }
        } catch (Exception e) {
            Logger.mainLogger.error(e);
        }
        return "unknown";
    }

    /**
     * Depth-first, pre-order walk over every descendant of group, excluding group itself. Each
     * child is passed to the callback before its own children.
     */
    public static void forEachChildView(ViewGroup group, ResultCallback<View> callback) {
        int childCount = group.getChildCount();
        for (int x = 0; x < childCount; x++) {
            View child = group.getChildAt(x);
            callback.accept(child);
            if (child instanceof ViewGroup) {
                forEachChildView((ViewGroup) child, callback);
            }
        }
    }

    /**
     * Same walk as forEachChildView, but only views of type reach the callback. A matching
     * ViewGroup is still searched below, so nested matches are all reported.
     */
    public static <T extends View> void forEachChildViewOfType(ViewGroup group, Class<T> type, ResultCallback<T> callback) {
        int childCount = group.getChildCount();
        for (int x = 0; x < childCount; x++) {
            View child = group.getChildAt(x);
            if (type.isInstance(child)) {
                callback.accept((T) child);
            }
            if (child instanceof ViewGroup) {
                forEachChildViewOfType((ViewGroup) child, type, callback);
            }
        }
    }

    /**
     * Hands the callback only the nearest ancestor of type, then stops. The search runs only when
     * from is a ViewGroup; a plain View, or a chain with no match, ends in the warning below.
     */
    public static <T extends View> void forEachAncestorOfType(View from, Class<T> type, ResultCallback<T> callback) {
        ViewGroup group = null;
        if (from instanceof ViewGroup) {
            group = (ViewGroup) from;
            while (group.getParent() instanceof View) {
                View v = (View) group.getParent();
                if (v == null) {
                    break;
                } else if (type.isInstance(v)) {
                    callback.accept((T) v);
                    return;
                } else if (v instanceof ViewGroup) {
                    group = (ViewGroup) v;
                    continue;
                } else {
                    break;
                }
            }
        }

        Logger.mainLogger.warn("Could not find view ancestor of type %s for %s", type.getName(), from);
    }

    /**
     * Returns the nearest ancestor that is an instance of type, without checking from itself. It
     * returns null once the chain reaches a non-View parent.
     */
    public static <T extends View> T findAncestorOfType(View from, Class<T> type) {
        View v = from;
        while (true) {
            ViewParent parent = v.getParent();
            if (type.isInstance(parent)) {
                return (T) parent;
            } else if (parent instanceof View) {
                v = (View) parent;
            } else {
                return null;
            }
        }
    }

    /**
     * Only a FlipboardActivity context is checked for being resumed. Any other context counts as
     * active.
     */
    public static boolean isHostActivityActive(View view) {
        Context c = view.getContext();
        return c instanceof FlipboardActivity ? ((FlipboardActivity) c).isResumed() : true;
    }

    /**
     * Turns a content or file Uri into a local file path. It first queries the MediaStore DATA
     * column and, for a non-content Uri with no cursor, uses the Uri's path. If no path results,
     * it decodes the stream and saves it as the share image. It returns null for a null uri, a
     * failed decode or an IOException.
     */
    public static String getImagePathFromUri(Uri uri, Activity activity) {
        if (uri != null) {
            // Uris from the gallery3d provider have their authority rewritten to the other
            // gallery3d package name shown here before querying.
            if (uri.toString().startsWith("content://com.android.gallery3d.provider")) {
                uri = Uri.parse(uri.toString().replace("com.android.gallery3d", "com.google.android.gallery3d"));
            }

            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
            Cursor cursor = activity.managedQuery(uri, filePathColumn, null, null, null);
            String filePath;
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty result set gives a null path, which sends control to the stream
                // fallback below.
                filePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            } else {
                filePath = uri.getPath();
            }

            if (filePath == null) {
                try {
                    InputStream in = activity.getContentResolver().openInputStream(uri);
                    Bitmap source;
                    try {
                        source = BitmapFactory.decodeStream(in);
                    } finally {
                        if (in != null) {
                            in.close();
                        }
                    }
                    // saveShareImage gets no EXIF source here, so only the pixels are kept.
                    if (source != null) {
                        filePath = saveShareImage(activity, source, null);
                    }
                } catch (IOException e) {
                    Logger.mainLogger.warn("Error sharing image to somewhere else, %s", e);
                }
            }

            return filePath;
        }
        return null;
    }

    /**
     * Writes source as share_image.jpg in the app cache directory and returns that path. Because
     * the name is fixed, each call replaces the file from the previous call.
     */
    @TargetApi(11)
    private static String saveShareImage(Context context, Bitmap source, ExifInterface exif) throws IOException {
        File cacheDir = context.getCacheDir();
        StringBuilder sb = new StringBuilder(cacheDir.getAbsolutePath());
        if (sb.charAt(sb.length() - 1) != '/') {
            sb.append("/");
        }

        sb.append("share_image.jpg");
        File f = new File(sb.toString());
        // The old file is deleted and a new empty one made before BitmapPool.saveBitmap writes
        // into it.
        f.delete();
        f.createNewFile();

        BitmapPool.saveBitmap(source, f);
        // The source bitmap is recycled here, so callers must not draw or read it after this call.
        source.recycle();

        // EXIF tags are copied only when a source ExifInterface is given and the SDK is HONEYCOMB
        // or later.
        if (exif != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ExifInterface newExif = new ExifInterface(f.getAbsolutePath());
            List<String> attributes = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                attributes.add(ExifInterface.TAG_APERTURE);
                attributes.add(ExifInterface.TAG_EXPOSURE_TIME);
                attributes.add(ExifInterface.TAG_ISO);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                attributes.add(ExifInterface.TAG_GPS_ALTITUDE);
                attributes.add(ExifInterface.TAG_GPS_ALTITUDE_REF);
            }
            attributes.add(ExifInterface.TAG_DATETIME);
            attributes.add(ExifInterface.TAG_FLASH);
            attributes.add(ExifInterface.TAG_FOCAL_LENGTH);
            attributes.add(ExifInterface.TAG_GPS_DATESTAMP);
            attributes.add(ExifInterface.TAG_GPS_LATITUDE);
            attributes.add(ExifInterface.TAG_GPS_LATITUDE_REF);
            attributes.add(ExifInterface.TAG_GPS_LONGITUDE);
            attributes.add(ExifInterface.TAG_GPS_LONGITUDE_REF);
            attributes.add(ExifInterface.TAG_GPS_PROCESSING_METHOD);
            attributes.add(ExifInterface.TAG_GPS_TIMESTAMP);
            attributes.add(ExifInterface.TAG_IMAGE_LENGTH);
            attributes.add(ExifInterface.TAG_IMAGE_WIDTH);
            attributes.add(ExifInterface.TAG_MAKE);
            attributes.add(ExifInterface.TAG_MODEL);
            attributes.add(ExifInterface.TAG_ORIENTATION);
            attributes.add(ExifInterface.TAG_WHITE_BALANCE);
            copyExifAttributes(exif, newExif, attributes);
        }

        return f.getAbsolutePath();
    }

    /**
     * Copies each listed tag that has a non-null value in sourceExif, then writes the target file
     * once. Tags with no value are left untouched on the target.
     */
    private static void copyExifAttributes(ExifInterface sourceExif, ExifInterface targetExif, List<String> attributes) throws IOException {
        for (String attribute : attributes) {
            String value = sourceExif.getAttribute(attribute);
            if (value != null) {
                targetExif.setAttribute(attribute, value);
            }
        }
        targetExif.saveAttributes();
    }

    /**
     * Uses PowerManager.isScreenOn, so true means the display is off, not that the device is
     * locked.
     */
    public static boolean isScreenOff(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return !powerManager.isScreenOn();
    }

    /**
     * The target must also be a View; otherwise the cast throws ClassCastException.
     */
    public static void setVisibility(TextSegmentTarget view, int visibility) {
        setVisibilityIfChanged((View) view, visibility);
    }

    /**
     * Skips setVisibility when the value already matches.
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * Parses htmlText and shows it, then swaps each URLSpan for a FlURLSpan so taps open the
     * in-app detail activity. LinkMovementMethod is set only when at least one link exists, which
     * makes the spans respond to touch.
     */
    public static void setHtmlTextWithLinks(TextView view, String htmlText) {
        Spanned stringWithLinks = Html.fromHtml(htmlText);
        view.setText(stringWithLinks);

        if (stringWithLinks.length() > 0) {
            // Finds the spans that overlap the range from 0 to length-1. Start and end are read
            // from the original parsed text, and those offsets stay valid because the characters
            // never change.
            URLSpan[] spans = stringWithLinks.getSpans(0, stringWithLinks.length() - 1, URLSpan.class);
            if (spans.length > 0) {
                for (URLSpan span : spans) {
                    int start = stringWithLinks.getSpanStart(span);
                    int end = stringWithLinks.getSpanEnd(span);
                    FlURLSpan flurl = new FlURLSpan(span.getURL());

                    // Each pass copies the view's current text, so spans swapped in earlier passes
                    // are kept while the next one is replaced.
                    SpannableString s = new SpannableString(view.getText());
                    s.removeSpan(span);
                    s.setSpan(flurl, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText(s);
                }

                view.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * Downscales the image at sourcePath so its pixel count is at most about maxSize, keeping the
     * aspect ratio and EXIF tags. It returns the new share-image path, or sourcePath unchanged
     * when no scaling is needed.
     */
    public static String compressImage(Context context, String sourcePath, int maxSize) throws IOException {
        // Decode dimensions of image
        String imagePath = sourcePath;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, opts);

        // Calculate shrink factor
        double shrinkFactor = (double) opts.outWidth * opts.outHeight / maxSize;

        // Only scale photo if it is larger than the max size
        if (shrinkFactor > 1) {

            // Restore original photo
            Bitmap source = BitmapFactory.decodeFile(imagePath);

            ExifInterface exif = new ExifInterface(imagePath);
            // The square root turns the area ratio into a per-side factor. For example, 4.0
            // becomes 2.0, so the result is 2000×1500, that is 3,000,000 pixels.
            shrinkFactor = Math.sqrt(shrinkFactor);

            // Create and save shrunk photo (aspect ratio is maintained)
            Bitmap shrunkPhoto = Bitmap.createScaledBitmap(source, (int) (opts.outWidth / shrinkFactor), (int) (opts.outHeight / shrinkFactor), true);
            source.recycle();
            return saveShareImage(context, shrunkPhoto, exif);
        } else {
            return imagePath;
        }
    }

    /**
     * Returns false when the device language is not English but the removal warning string still
     * reads as the English text, meaning it was not localized. Otherwise it returns true.
     */
    public static boolean shouldShowRemovalWarning() {
        String removeText = FlipboardApplication.sInstance.getString(StringIds.removalWarning);
        boolean badLocalizationOnThisPlatform = !Locale.getDefault().getLanguage().equals("en") && removeText.equals("All text and attachments will be removed.");
        return !badLocalizationOnThisPlatform;
    }

    /**
     * Adds anti-aliasing to the paint, keeping its other flags. On ICE_CREAM_SANDWICH and later it
     * also turns font hinting on.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static void applyTextPaintFlags(Paint textPaint) {
        textPaint.setFlags(textPaint.getFlags() | Paint.ANTI_ALIAS_FLAG);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textPaint.setHinting(Paint.HINTING_ON);
        }
    }

    /**
     * Uses the top of the decor view's visible display frame as the status bar height. This is
     * only meaningful once the window has been laid out.
     */
    public static int getStatusBarHeight(Activity activity) {
        Rect rectangle = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Gets the full display size including system decorations. API 17+ uses getRealSize, API 13–16
     * calls the raw size methods through reflection, and older versions use the plain width and
     * height.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getRealDisplaySize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2){
            try {
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                size.set(
                        (Integer) mGetRawW.invoke(display),
                        (Integer) mGetRawH.invoke(display)
                );
            } catch (Exception e) {
                // On reflection failure the error is logged and size stays (0, 0).
                Logger.mainLogger.error(e);
            }
        } else {
            size.set(display.getWidth(), display.getHeight());
        }
        return size;
    }

    /**
     * startActivity throws ActivityNotFoundException when nothing can view uri; isIntentResolvable
     * can be checked first.
     */
    public static void openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * True only on API 17+ for a locale whose language code starts with "ar", and never in TV
     * mode.
     */
    public static boolean isRtlLayout() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && Locale.getDefault().getLanguage().startsWith("ar")
                && !FlipboardApplication.sInstance.isTvModeOn();
    }

    /**
     * Same rule as isRtlLayout but already true from API 16.
     */
    public static boolean isRtlLayoutLegacy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Locale.getDefault().getLanguage().startsWith("ar")
                && !FlipboardApplication.sInstance.isTvModeOn();
    }

    /**
     * Below HONEYCOMB the text-only clipboard service is used. From HONEYCOMB on, a plain-text
     * ClipData with a fixed label is set as the primary clip.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(String text) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager cm = (ClipboardManager) FlipboardApplication.sInstance.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) FlipboardApplication.sInstance.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("From Flipboard", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * On GINGERBREAD and later, apply writes asynchronously; commit on older versions writes
     * synchronously.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void applyPreferences(SharedPreferences.Editor editor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public static void sendSyncUserChange(String uid, String tuuid, String service) {
        sendSyncUserChange(uid, tuuid, service, false);
    }

    /**
     * Broadcasts the user change to each package in syncPackageNames. Receivers must hold the
     * permission named in sendBroadcast.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public static void sendSyncUserChange(String uid, String tuuid, String service, boolean isLogout) {
        Intent intent = new Intent("flipboard.app.broadcast.SYNC_USER_CHANGE");
        intent.putExtra("uid", uid);
        intent.putExtra("tuuid", tuuid);
        intent.putExtra("service_name", service);
        // The action id is 0 for logout and 1 otherwise.
        intent.putExtra("sstream.api.action.id", (isLogout ? 0 : 1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // Lets packages that are installed but in the stopped state also receive the
            // broadcast.
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        }
        String accessToken = FlipboardManager.instance.getApiAccessToken();
        String refreshToken = FlipboardManager.instance.getApiRefreshToken();
        // Tokens are attached only when both exist. If either is missing and uid is set and not
        // "0", a token fetch starts with a TokenFetchCallback, but this broadcast is still sent
        // now without tokens.
        if (refreshToken == null || accessToken == null) {
            if (uid != null && !uid.equals("0")) {
                Logger.logApi(LogLevel.DEBUG, "Send request to fetch api accesstoken from flap (uid is %s)", uid);
                FlipboardManager.instance.fetchAccessToken(new TokenFetchCallback(uid, tuuid, service, isLogout));
            }
        } else {
            intent.putExtra("sstream.api.access.token", accessToken);
            intent.putExtra("sstream.api.refresh.token", refreshToken);
        }

        for (String packageName : syncPackageNames) {
            // setPackage limits each send to one package, so the shared intent is sent once per
            // target with only the package changed.
            intent.setPackage(packageName);
            FlipboardApplication.sInstance.sendBroadcast(intent, "sstream.app.broadcast.SYNC_USER");
            // Both tokens are logged through Logger.maskTail(6, ...) rather than in full.
            Logger.logApi(LogLevel.DEBUG, "Broadcast sync intent to api lib package %s [userid: %s]  [service: %s]  [logout: %s] [accessToken: %s]  [refreshToken: %s]", packageName, uid, service, isLogout, Logger.maskTail(6, accessToken), Logger.maskTail(6, refreshToken));
        }
    }

    /**
     * Scans every installed package for an exact name match. A null name returns false without
     * querying.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (packageName != null) {
            List<PackageInfo> packs = FlipboardApplication.sInstance.getApplicationContext().getPackageManager().getInstalledPackages(0);
            for (PackageInfo pi : packs) {
                if (pi.packageName.equals(packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns the first matched email address found in the name of an account of type
     * "com.google". Any Throwable, such as a missing accounts permission, is swallowed and gives
     * null.
     */
    public static String getGoogleAccountEmail() {
        try {
            AccountManager accountManager = AccountManager.get(FlipboardApplication.sInstance);
            Account[] accounts = accountManager.getAccountsByType("com.google");
            for (Account account : accounts) {
                String possibleEmail = account.name;
                Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(possibleEmail);
                if (matcher.find()) {
                    return matcher.group();
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void executeAsyncTask(AsyncTask asyncTask) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncTask.execute();
        }
    }

    /**
     * Checks the permission for the calling process or, when not handling an IPC, for this app.
     */
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Marks every urlPattern match in text with a link-colored span that opens the URL in the
     * in-app detail activity. It returns null when text has no match, so callers must handle null.
     * The SpannableString is created lazily on the first match.
     */
    public static SpannableString highlightLinks(String text) {
        SpannableString ss = null;
        final int linkColor = FlipboardApplication.sInstance.getResources().getColor(ColorRes.linkColor);

        Matcher matcher = urlPattern.matcher(text);
        while (matcher.find()) {
            final String url = matcher.group();

            if (ss == null) {
                ss = new SpannableString(text);
            }

            // Flag 0 is used for each span. Each span captures its own url, so taps open the
            // matched text exactly as written.
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openDetailActivity(widget.getContext(), url, null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(linkColor);
                }
            }, matcher.start(), matcher.end(), 0);
        }
        return ss;
    }

    /**
     * Reads a boolean resource and returns true when the resource cannot be found.
     */
    public static boolean getBooleanConfig() {
        try {
            return FlipboardApplication.sInstance.getResources().getBoolean(ResourceIds.booleanThirdId);
        } catch (Resources.NotFoundException e) {
            // swallow
        }

        return true;
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. A null webView does
     * nothing, and lookup, access and invocation failures are logged instead of thrown.
     */
    public static void invokeWebViewMethod(WebView webView, String methodName) {
        if (webView != null) {
            try {
                WebView.class.getMethod(methodName).invoke(webView);
            } catch (NoSuchMethodException e1) {
                Logger.mainLogger.warn("No such method: " + methodName, e1.toString());
            } catch (IllegalAccessException e2) {
                Logger.mainLogger.warn("Illegal Access: " + methodName, e2.toString());
            } catch (InvocationTargetException e3) {
                Logger.mainLogger.error("Invocation Target Exception: " + methodName, e3.toString());
            }
        }
    }

    /**
     * A URLSpan whose tap opens its URL in the in-app detail activity, rather than sending it to
     * another app as a plain URLSpan would. The url is kept in a field for that handler.
     */
    static class FlURLSpan extends URLSpan {
        String url;

        public FlURLSpan(String url) {
            super(url);
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            openDetailActivity(widget.getContext(), url, null);
        }

    }
}
