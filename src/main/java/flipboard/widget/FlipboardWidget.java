/*
 * Renders a home-screen app widget that shows one feed item from the manager's section: an image,
 * source and time text, a logo, and tap targets for the full article, the table of contents,
 * sharing and refresh. Broadcasts arrive at onReceive, which flags a user refresh and then lets
 * the base provider dispatch to onUpdate or onAppWidgetOptionsChanged. Those callbacks start
 * UpdateService with the widget id and the concrete subclass name. The service recreates that
 * subclass by reflection and posts a WidgetUpdateRunnable to the UI thread. updateWidget turns the
 * section's chosen item into RemoteViews, and falls back to a sample layout whenever no item can
 * be shown. Subclasses supply the layouts and the small and title flags, while
 * FlipboardWidgetManager holds the shared section, the chosen items and the update timestamps.
 */
package flipboard.widget;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.RemoteViews;

import flipboard.activities.DetailActivity;
import flipboard.activities.LaunchActivity;
import flipboard.activities.ShareActivity;
import flipboard.activities.TOCActivity;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.Ids;
import flipboard.app.StringIds;
import flipboard.io.BitmapEntry;
import flipboard.io.NetworkManager;
import flipboard.io.UsageEvent;
import flipboard.model.FeedItem2;
import flipboard.model.ImageData;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;
import flipboard.util.SocialHelper;
import flipboard.util.StringUtil;
import flipboard.util.TextAndUrlUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import android.app.Service;
import android.os.IBinder;

abstract public class FlipboardWidget extends AppWidgetProvider {
    static Logger logger = Logger.getLogger("widget");
    /**
     * SimpleDateFormat is not thread-safe, so formatTime locks each shared instance while
     * formatting. dayTimeFormat gives the weekday plus a 12-hour time, such as "Mon 09:30 PM", and
     * timeFormat gives only the time.
     */
    private static final SimpleDateFormat dayTimeFormat = new SimpleDateFormat("EEE hh:mm a");
    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
    /**
     * Intent extra keys that tell the launched activity which widget size was tapped ("small",
     * "medium" or "large") and which area was tapped ("logo", "main" or "sample").
     */
    static String extraWidgetType = "extra_widget_type";
    static String extraWidgetTapType = "extra_widget_tap_type";
    /**
     * Set by onReceive for a user-requested refresh and read by onUpdate, which super.onReceive
     * calls on this same receiver instance. onUpdate may also set it itself when the last attempt
     * is more than 12 hours old.
     */
    boolean refresh;

    public FlipboardWidget() {
        logger.debug("widget create %s", hashCode());
    }

    @Override
    public void onEnabled(Context context) {
        logger.debug("onEnabled");
        super.onEnabled(context);
        // Keeps the manager's count of placed widgets current when the first instance is added;
        // onDeleted recounts the same way on removal.
        FlipboardWidgetManager.getInstance().countWidgetIds();
    }

    /**
     * Starts one UpdateService request per widget id. Each request passes the concrete subclass
     * name, so the service can recreate this provider, along with the refresh decision made here.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        FlipboardWidgetManager wm = FlipboardWidgetManager.getInstance();
        // Without an explicit refresh, one is forced when the last attempt is older than 12 hours;
        // an attempt 13 hours ago therefore yields refresh = true. An explicit refresh instead
        // stamps lastUpdateTime with the current time.
        if (!refresh) {
            refresh = wm.lastAttemptTime < System.currentTimeMillis() - 12 * DateUtils.HOUR_IN_MILLIS;
        } else {
            wm.lastUpdateTime = System.currentTimeMillis();
        }
        for (int i = 0; i < appWidgetIds.length; ++i) {
            int appwidgetId = appWidgetIds[i];
            logger.debug("index: %s/%s appwidgetid:%s", i, appWidgetIds.length, appwidgetId);

            // The service reads the "id", "widget" and "refresh" extras, and "refresh" travels as
            // a boolean here, unlike the string form that the refresh button broadcast uses.
            Intent updateIntent = new Intent(context, UpdateService.class);
            updateIntent.putExtra("id", appwidgetId);
            updateIntent.putExtra("widget", getClass().getName());
            updateIntent.putExtra("refresh", refresh);
            context.startService(updateIntent);
            logger.debug("initialized widget update for wid: %s", appwidgetId);
        }
    }

    /**
     * A resize keeps the current item: keepCurrentItem is true and no refresh extra is sent, so
     * the service reads refresh as false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager,
                                          int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        logger.debug("appWidgetId=%s", appWidgetId);

        Intent updateIntent = new Intent(context, UpdateService.class);
        updateIntent.putExtra("id", appWidgetId);
        updateIntent.putExtra("widget", getClass().getName());
        updateIntent.putExtra("keepCurrentItem", true);
        context.startService(updateIntent);

        logger.debug("initialized widget update for size change, wid=%s", appWidgetId);
    }

    /**
     * Only normalizes update broadcasts and flags refreshes; the base class then dispatches the
     * intent to onUpdate, onDeleted and the other callbacks.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("%s", intent);
        String action = intent.getAction();
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)) {
            // passthrough
        } else if (action.startsWith(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            // The refresh button sends the update action with a timestamp appended, so each of its
            // PendingIntents is distinct. The action is reset to the plain constant here because
            // the base class dispatches on the exact action.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            // The button puts the string "true". Any other value or a missing extra clears the
            // flag, so onUpdate falls back to its 12-hour rule.
            refresh = "true".equals(intent.getStringExtra("refresh"));
            // A user refresh is counted as a usage event, and the manager is asked to configure or
            // update before onUpdate runs.
            if (refresh) {
                UsageEvent.trackSimpleEvent("widget refresh");
                FlipboardWidgetManager.getInstance().configureOrUpdate();
            }
        } else if (intent.getAction().contentEquals("com.sec.android.widgetapp.APPWIDGET_RESIZE")) {
            // passthrough
        }
        // Must run after the action rewrite above, otherwise the timestamped action would not be
        // dispatched to onUpdate.
        super.onReceive(context, intent);
    }

    @Override
    public void onDisabled(Context context) {
        logger.debug("onDisabled");
        super.onDisabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        logger.debug("ids: %s", appWidgetIds.length);
        for (int i = 0; i < appWidgetIds.length; ++i) {
            logger.debug("deleted wid: %d : %s", i, appWidgetIds[i]);
        }
        super.onDeleted(context, appWidgetIds);
        // Recounts once the base class has handled the deletion of these ids.
        FlipboardWidgetManager.getInstance().countWidgetIds();
    }

    /**
     * Subclasses report whether they use the small layout. A true value picks the small logo
     * variants, skips the share button setup and sets the "small" widget type.
     */
    abstract boolean isSmall();

    /**
     * @return up to four uppercase section names, one per line, followed by a
     * "more" line when there are further sections
     */
    private static String buildSummary(Section section, Context context) {
        // Collects at most five names, which is enough to tell whether more than four exist
        // without scanning every item. Items with no primary item, or whose primary item has no
        // section name, are skipped.
        List<String> sectionNames = new ArrayList<String>();
        section.getLoadedItems();
        for (FeedItem2 feedItem: section.getItems()) {
            FeedItem2 primary = feedItem.getPrimaryItem();
            if (primary != null && primary.sectionName != null) {
                sectionNames.add(primary.sectionName.toUpperCase());
            }
            if (sectionNames.size() == 5) {
                break;
            }
        }

        StringBuilder builder = new StringBuilder();
        // Names A, B, C, D and E give four lines, A to D, followed by the more-sections line;
        // names A, B and C give three lines and no extra line.
        for (int i=0; i<Math.min(4, sectionNames.size()); i++) {
            if (i > 0) {
                builder.append('\n');
            }
            builder.append(sectionNames.get(i));
        }
        if (sectionNames.size() > 4) {
            builder.append('\n');
            builder.append(context.getResources().getString(StringIds.moreSections));
        }
        return builder.toString();
    }

    /**
     * Subclasses build the base layout used for sample views; createContentViews builds the layout
     * used for a real item.
     */
    abstract RemoteViews createBaseViews(Context context, AppWidgetManager appWidgetManager, int appWidgetId);

    /**
     * Builds and pushes the views for one widget id. It shows sample views when updates are not
     * allowed, when the section is missing or has no loaded items, when no item is found, or when
     * the content views fail; otherwise it shows the chosen item's image, logo, texts and tap
     * targets. lazyLoadItem shows a progress indicator, refreshes a stale user and waits longer
     * for the image. forceUpdate keeps the item already stored for this id. The usage event is
     * sent in the finally block on every path.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void updateWidget(Context context, AppWidgetManager appWidgetManager,
                            FlipboardWidgetManager wm, int appWidgetId, boolean lazyLoadItem, boolean forceUpdate) {
        UsageEvent event = new UsageEvent("appwidget");
        event.putData("action", "update");

        try {
            logger.debug("updating wid: %s  clazz: %s", appWidgetId, getClass().getName());
            // When the manager disallows updates, the sample layout is shown and lastUpdateTime is
            // zeroed, as on the other failure paths.
            if (!FlipboardWidgetManager.isUpdateAllowed()) {
                logger.debug("updateAllowed: %s", lazyLoadItem);
                appWidgetManager.updateAppWidget(appWidgetId, buildSampleViews(context, appWidgetManager, appWidgetId));
                wm.lastUpdateTime = 0;
                return;
            }
            Section section = wm.getSection();
            if (section != null) {
                logger.debug("section:%s size:%s", section, section.getItems() == null ? 0 : section.getItems().size());
            }
            // With no section or no loaded items, the sample layout is shown, and a pending update
            // is marked only when the network is down.
            if (section == null || !section.hasLoadedItems()) {
                appWidgetManager.updateAppWidget(appWidgetId, buildSampleViews(context, appWidgetManager, appWidgetId));
                wm.lastUpdateTime = 0;
                wm.pendingUpdate = !NetworkManager.instance.isNetworkAvailable();
                logger.debug("updating wid: %s  clazz: %s", appWidgetId, getClass().getName());
                return;
            }

            WidgetItemLoader itemLoader = wm.getItem(appWidgetId);
            // The stored item is reused only for a forced update. Otherwise, or when nothing is
            // stored, the next item is searched for, passing -1 when lazyLoadItem is set and 60000
            // when it is not.
            if (itemLoader == null || !forceUpdate) {
                itemLoader = wm.findNextItem(section, lazyLoadItem ? -1 : 60000, appWidgetId);
            }
            if (itemLoader == null) {
                logger.debug("networkAvailable: %s", NetworkManager.instance.isNetworkAvailable());
            } else {
                RemoteViews views = null;
                // A layout failure is logged and treated like a missing item, so the sample layout
                // is pushed at the end instead of half-built views.
                try {
                    views = createContentViews(context, appWidgetManager, appWidgetId);
                } catch (RuntimeException e) {
                    Logger.mainLogger.warn(e);
                    itemLoader = null;
                }

                if (views != null && itemLoader != null) {
                    // Before the possibly long image wait, partiallyUpdateAppWidget swaps the
                    // refresh button for the progress indicator. Partial updates need API 11,
                    // hence the version check, and the final full update restores both views.
                    if (lazyLoadItem && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        views.setViewVisibility(Ids.refresh_button, View.INVISIBLE);
                        views.setViewVisibility(Ids.refreshProgress, View.VISIBLE);
                        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views);
                    }
                    if (lazyLoadItem) {
                        // Asks the user to refresh if older than ten minutes, then records this
                        // attempt time, which onUpdate's 12-hour rule compares against.
                        FlipboardManager.instance.getCurrentUser().refreshIfStale(10 * DateUtils.MINUTE_IN_MILLIS);
                        wm.lastAttemptTime = System.currentTimeMillis();
                    }

                    // Records the chosen item as a source on the usage event.
                    event.addSources(itemLoader.item);

                    /**
                     * load the image and set the view
                     */
                    long waitTime = 30000;
                    // The loader gets 30 seconds to finish, or 90 seconds when lazyLoadItem is
                    // set. On a timeout the code still goes on with whatever the cache returns.
                    if (lazyLoadItem) {
                        waitTime = 90000;
                    }
                    if (context != null) {
                        FeedItem2 feedItem = itemLoader.item;
                        FeedItem2 firstItem = itemLoader.firstItem;
                        logger.debug("feedItem id :%s ", feedItem != null && feedItem.id != null ? feedItem.id : "null");
                        boolean loaded = itemLoader.waitForLoad(waitTime);
                        if (!loaded) {
                            logger.warn("failed to load image for feedItem: %s", feedItem != null ? feedItem : "null");
                        }
                        // Reads the item image and the fallback image, shown as the avatar, by key
                        // after the wait. Either may be null, and a null value selects the
                        // placeholder branches below.
                        BitmapEntry bitmapEntry = WidgetItemLoader.loadFeed(itemLoader.itemKey);
                        BitmapEntry avatar = WidgetItemLoader.loadFeed(itemLoader.fallbackKey);
                        // Only non-small layouts set up the share button. It is shown when the
                        // user has at least one magazine and the build is not the China build;
                        // otherwise it is removed with GONE.
                        if (!isSmall()) {
                            User user = FlipboardManager.instance.getCurrentUser();
                            if (user.getMagazines() != null && !user.getMagazines().isEmpty() && !FlipboardManager.isChinaBuild) {
                                //Pick the reusable share button
                                Intent sharingIntent = new Intent(context, ShareActivity.class);
                                // Copies the five reference strings from the bundle built for this
                                // item and the user's cover section into the share intent's
                                // extras.
                                Bundle reference = SocialHelper.buildReferenceBundle(feedItem, FlipboardManager.instance.getCurrentUser().getCoverSection());
                                sharingIntent.putExtra("flipboard.extra.reference", reference.getString("flipboard.extra.reference"));
                                sharingIntent.putExtra("flipboard.extra.reference.author", reference.getString("flipboard.extra.reference.author"));
                                sharingIntent.putExtra("flipboard.extra.reference.link", reference.getString("flipboard.extra.reference.link"));
                                sharingIntent.putExtra("flipboard.extra.reference.service", reference.getString("flipboard.extra.reference.service"));
                                sharingIntent.putExtra("flipboard.extra.reference.title", reference.getString("flipboard.extra.reference.title"));
                                if (section != null) {
                                    sharingIntent.putExtra("extra_section_id", section.getSectionId());
                                }
                                sharingIntent.putExtra("flipboard.extra.magazine.share.item.section.id", feedItem.sectionId);
                                sharingIntent.putExtra("flipboard.extra.magazine.share.item.partner.id", feedItem.fallbackTitle);

                                // Using appWidgetId as the request code keeps each widget's share
                                // PendingIntent separate, and FLAG_UPDATE_CURRENT replaces its
                                // extras with this item's values.
                                views.setViewVisibility(Ids.share_button, View.VISIBLE);
                                views.setOnClickPendingIntent(Ids.share_button, PendingIntent.getActivity(context, appWidgetId,
                                        sharingIntent, PendingIntent.FLAG_UPDATE_CURRENT));
                            } else {
                                views.setViewVisibility(Ids.share_button, View.GONE);
                            }
                        }
                        // Everything from here on runs inside try, so the refresh task in finally
                        // is scheduled even if setting a view throws.
                        try {
                            /**
                             * set the image and the text views
                             */
                            String srcDomain = (feedItem.sourceUrl == null) ? "" : feedItem.sourceUrl;
                            // The title text starts as the item's source URL, or as empty when
                            // that is null; a later branch may clear it.
                            views.setTextViewText(Ids.titleText, srcDomain);

                            // The size decides whether the section summary is shown (Large only)
                            // and which logo and widget-type string are used. Small layouts always
                            // report "small", whatever their size.
                            WidgetSize size = getWidgetSize(appWidgetManager, appWidgetId);
                            if (size == WidgetSize.Large) {
                                views.setTextViewText(Ids.sectionListText, buildSummary(section, context));
                            }

                            // The widget type string goes into the logo and content intents, so
                            // the launched activity knows which size was tapped.
                            String extraWidgetTypeStr;
                            if (isSmall()) {
                                extraWidgetTypeStr = "small";
                            } else if (size == WidgetSize.Large) {
                                extraWidgetTypeStr = "large";
                            } else {
                                extraWidgetTypeStr = "medium";
                            }

                            if (bitmapEntry != null) {
                                // Try to smart crop this bitmap based on the region specified
                                PointF focusPoint = null;
                                // Focus point coordinates are fractions of the image size. Without
                                // a best image or a focus point, the bitmap is used uncropped.
                                ImageData bestImage = feedItem.getBestImage();
                                if (bestImage != null) {
                                    focusPoint = bestImage.getFocusPoint();
                                }
                                if (focusPoint != null) {
                                    logger.debug("FeedItem specifies that image has a focalpoint at %.2g,%.2g", focusPoint.x, focusPoint.y);
                                    // Landscape images taller than 400 px are cropped to a square
                                    // whose side is the height, centered on the focus x and
                                    // clamped inside the image. For 1000x500 with focus x 0.9, 900
                                    // - 250 = 650 is clamped to 1000 - 500 = 500, so columns 500
                                    // to 1000 are kept. Focus x 0.1 gives -150, which is clamped
                                    // to 0.
                                    if (bitmapEntry.getWidth() > bitmapEntry.getHeight() && bitmapEntry.getHeight() > 400) {
                                        // Landscape mode, crop the X direction only
                                        int cropStartX = Math.max(0, Math.min((int) (focusPoint.x * bitmapEntry.getWidth() - bitmapEntry.getHeight() / 2), bitmapEntry.getWidth() - bitmapEntry.getHeight()));
                                        bitmapEntry = bitmapEntry.crop(new Rect(cropStartX, 0, bitmapEntry.getHeight()+cropStartX, bitmapEntry.getHeight()), 1.0f);
                                        logger.debug("Cropped image starting at x=%d new size %s", cropStartX, bitmapEntry);
                                    } else if (bitmapEntry.getWidth() < bitmapEntry.getHeight() && bitmapEntry.getWidth() > 400) {
                                        // Portrait mode, crop the Y direction only
                                        int cropStartY = Math.max(0, Math.min((int) (focusPoint.y * bitmapEntry.getHeight() - bitmapEntry.getWidth() / 2), bitmapEntry.getHeight() - bitmapEntry.getWidth()));
                                        // Portrait images wider than 400 px get the same treatment
                                        // on the y axis: a square whose side is the width,
                                        // centered on focus y and clamped. For 500x1000 with focus
                                        // y 0.5, the crop starts at 500 - 250 = 250.
                                        bitmapEntry = bitmapEntry.crop(new Rect(0, cropStartY, bitmapEntry.getWidth(), bitmapEntry.getWidth()+cropStartY), 1.0f);
                                        logger.debug("Cropped image starting at y=%d new size %s", cropStartY, bitmapEntry);
                                    }
                                }

                                Bitmap bitmap = bitmapEntry.getBitmap();
                                // Without a bitmap, 4 bytes per pixel is assumed, which is the
                                // size of ARGB_8888.
                                int bytesPerPixel = 4;
                                if (bitmap != null) {
                                    bytesPerPixel = AndroidUtil.getBytesPerPixel(bitmap.getConfig());
                                }
                                // Byte budget for the widget bitmap: the display clamped to at
                                // most 320x480, times 4 bytes. On a 1080x1920 display that is 320
                                // * 480 * 4 = 614400.
                                int maxPixels = Math.min(320, context.getResources().getDisplayMetrics().widthPixels) *
                                        Math.min(480, context.getResources().getDisplayMetrics().heightPixels) * 4;
                                Bitmap downscaledBitmap;
                                // Oversized images are shrunk by the square root of the byte
                                // ratio, which keeps the aspect ratio. A 1000x1000 image at 4
                                // bytes is 4000000 bytes; the factor is 2000 / 783.8 = 2.55,
                                // giving 391x391, or 611524 bytes, which fits the budget. Smaller
                                // images are copied as they are.
                                if (bitmapEntry.getWidth()*bitmapEntry.getHeight()*bytesPerPixel > maxPixels) {
                                    double factor = (double) Math.sqrt(bitmapEntry.getWidth() * bitmapEntry.getHeight() * bytesPerPixel)
                                            / Math.sqrt(maxPixels);
                                    int width = (int) (bitmapEntry.getWidth()/factor);
                                    int height = (int) (bitmapEntry.getHeight()/factor);
                                    logger.debug("downscaling %s (%sx%s) image to %sx%s for widget", bitmapEntry, bitmapEntry.getWidth(), bitmapEntry.getHeight(), width, height);
                                    downscaledBitmap = bitmapEntry.getScaled(width, height, true);
                                } else {
                                    downscaledBitmap = bitmapEntry.copy();
                                }

                                if (downscaledBitmap != null) {
                                    logger.debug("setting image view to image of size %dx%d decoded at %d bpp with config %s",
                                            downscaledBitmap.getWidth(), downscaledBitmap.getHeight(), bytesPerPixel, downscaledBitmap.getConfig());
                                    views.setImageViewBitmap(Ids.item_image, downscaledBitmap);
                                    // Brightness is measured on the cropped entry rather than on
                                    // the scaled copy, and values above 0.7 select the light logo
                                    // variants.
                                    float averageBrightness = bitmapEntry.averageBrightness();
                                    logger.debug("brightness: %s ", averageBrightness);
                                    // the logo variant depends on the image's brightness, the store build and the widget size
                                    int resId;
                                    if (averageBrightness > 0.7f) {
                                        if (FlipboardManager.isSamsungStore) {
                                            if (isSmall()) {
                                                resId = Drawables.logoLightSamsungSmall;
                                            } else if (size == WidgetSize.Large) {
                                                resId = Drawables.logoLightSamsungLarge;
                                            } else {
                                                resId = Drawables.logoLightSamsungMedium;
                                            }
                                        } else {
                                            if (isSmall()) {
                                                resId = Drawables.logoLightSmall;
                                            } else if (size == WidgetSize.Large) {
                                                resId = Drawables.logoLightLarge;
                                            } else {
                                                resId = Drawables.logoLightMedium;
                                            }
                                        }
                                    } else {
                                        if (FlipboardManager.isSamsungStore) {
                                            if (isSmall()) {
                                                resId = Drawables.logoDarkSamsungSmall;
                                            } else if (size == WidgetSize.Large) {
                                                resId = Drawables.logoDarkSamsungLarge;
                                            } else {
                                                resId = Drawables.logoDarkSamsungMedium;
                                            }
                                        } else {
                                            if (isSmall()) {
                                                resId = Drawables.logoDarkSmall;
                                            } else if (size == WidgetSize.Large) {
                                                resId = Drawables.logoDarkLarge;
                                            } else {
                                                resId = Drawables.logoDarkMedium;
                                            }
                                        }
                                    }
                                    views.setImageViewResource(Ids.logo, resId);

                                    Intent tocIntent = new Intent(context, TOCActivity.class);
                                    // The timestamped action makes each intent distinct, so a new
                                    // PendingIntent is created rather than an older one matched.
                                    // Request code 0 and no flags are passed.
                                    tocIntent.setAction("launch" + System.currentTimeMillis());
                                    tocIntent.putExtra("appWidgetIds", new int[]{appWidgetId});
                                    tocIntent.putExtra("launch_from", "widget");
                                    tocIntent.putExtra(extraWidgetType, extraWidgetTypeStr);
                                    tocIntent.putExtra(extraWidgetTapType, "logo");
                                    tocIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    tocIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // In TV mode the table of contents opens with the "page" extra
                                    // set to 1.
                                    if (FlipboardApplication.sInstance.isTvModeOn()) {
                                        tocIntent.putExtra("page", 1);
                                    }
                                    views.setOnClickPendingIntent(Ids.logo, PendingIntent.getActivity(context, 0, tocIntent, 0));

                                    // The logo hint appears only when the config enables it. It
                                    // then follows the "show_widget_logo_hint" preference, which
                                    // defaults to shown.
                                    if (FlipboardManager.instance.getConfig().widgetLogoHintEnabled) {
                                        int logoVisibility = FlipboardManager.instance.preferences.getBoolean("show_widget_logo_hint", true) ? View.VISIBLE : View.GONE;
                                        views.setViewVisibility(Ids.logoHint, logoVisibility);
                                    }
                                } else {
                                    // When scaling produced no bitmap, the no-bitmap logo and the
                                    // placeholder image are shown and lastUpdateTime is zeroed, as
                                    // on the other failure paths.
                                    logger.warn("failed to scale image bitmap: %s", bitmapEntry);
                                    int resId;
                                    if (isSmall()) {
                                        resId = Drawables.logoNoBitmapSmall;
                                    } else {
                                        if (size == WidgetSize.Large) {
                                            resId = Drawables.logoNoBitmapLarge;
                                        } else {
                                            resId = Drawables.logoNoBitmapMedium;
                                        }
                                    }
                                    views.setImageViewResource(Ids.logo, resId);
                                    views.setImageViewResource(Ids.item_image, Drawables.imagePlaceholder);
                                    wm.lastUpdateTime = 0;
                                }
                            } else {
                                // A missing image entry gets its own no-image logo variant, but
                                // the same placeholder image and lastUpdateTime reset.
                                logger.warn("failed to load image data or bitmap was null for feedItem: %s", bitmapEntry);
                                int resId;
                                if (isSmall()) {
                                    resId = Drawables.logoNoImageSmall;
                                } else {
                                    if (size == WidgetSize.Large) {
                                        resId = Drawables.logoNoImageLarge;
                                    } else {
                                        resId = Drawables.logoNoImageMedium;
                                    }
                                }
                                views.setImageViewResource(Ids.logo, resId);
                                views.setImageViewResource(Ids.item_image, Drawables.imagePlaceholder);
                                wm.lastUpdateTime = 0;
                            }
                            if (avatar != null) {
                                Bitmap avatarBitmap;
                                // Avatars larger than 64x64 in area are scaled so their longer
                                // side is 64; for 200x100 the factor is 3.125, which gives 64x32.
                                // Avatars of 64x64 or smaller are copied. A null result falls back
                                // to the placeholder.
                                if (avatar.getWidth() * avatar.getHeight() > 64 * 64) {
                                    float factor = (float) Math.max(avatar.getWidth(), avatar.getHeight()) / 64;
                                    int width = (int) (avatar.getWidth() / factor);
                                    int height = (int) (avatar.getHeight() / factor);
                                    logger.debug("downscaling %s (%sx%s) image to %sx%s for widget", avatar, avatar.getWidth(), avatar.getHeight(), width, height);
                                    avatarBitmap = avatar.getScaled(width, height, true);
                                } else {
                                    avatarBitmap = avatar.copy();
                                }
                                if (avatarBitmap != null) {
                                    views.setImageViewBitmap(Ids.avatar_image, avatarBitmap);
                                } else {
                                    views.setImageViewResource(Ids.avatar_image, Drawables.avatar_placeholder);
                                }
                            } else {
                                views.setImageViewResource(Ids.avatar_image, Drawables.avatar_placeholder);
                            }
                            if (feedItem.sectionName != null) {
                                StringBuilder builder = new StringBuilder();
                                builder.append(feedItem.sectionName);
                                if (feedItem.sourceDomainUrl != null) {
                                    builder.append(", ");
                                    String host = TextAndUrlUtil.getHostName(feedItem.sourceDomainUrl);
                                    if (host.startsWith("www.")) {
                                        host = host.substring(4);
                                    }
                                    builder.append(host);
                                }
                                views.setTextViewText(Ids.sourceText, builder.toString());

                                // The timestamp line prefers the first item: its section name or
                                // source id passed through the attribution string, then a comma
                                // and its time. createdTime is in seconds and is multiplied by
                                // 1000 to get milliseconds. Without a first item, only the feed
                                // item's time is shown.
                                if (firstItem != null) {
                                    StringBuilder timestampLine = new StringBuilder();
                                    if (firstItem.sectionName != null) {
                                        timestampLine.append(StringUtil.format(context.getString(StringIds.sectionAttribution), firstItem.sectionName));
                                    } else if (firstItem.sourceId != null){
                                        timestampLine.append(StringUtil.format(context.getString(StringIds.sectionAttribution), firstItem.sourceId));
                                    }
                                    if (timestampLine.length() > 0) {
                                        timestampLine.append(", ");
                                    }
                                    timestampLine.append(formatTime(firstItem.createdTime * 1000L));
                                    views.setTextViewText(Ids.timestampText, timestampLine.toString());
                                } else {
                                    views.setTextViewText(Ids.timestampText, formatTime(feedItem.createdTime * 1000L));
                                }
                            } else if (firstItem != null) {
                                // When the feed item has no section name, the first item's section
                                // name or source id is used as it is, without the attribution
                                // string.
                                StringBuilder timestampLine = new StringBuilder();
                                if (firstItem.sectionName != null) {
                                    timestampLine.append(firstItem.sectionName);
                                } else if (firstItem.sourceId != null) {
                                    timestampLine.append(firstItem.sourceId);
                                }
                                if (timestampLine.length() > 0) {
                                    timestampLine.append(", ");
                                }
                                timestampLine.append(formatTime(firstItem.createdTime * 1000L));
                                views.setTextViewText(Ids.timestampText, timestampLine.toString());
                                // When the feed item's source URL equals the first item's raw URL
                                // source and the layout shows a title, the URL moves from the
                                // title to the source line, so it is not shown twice.
                                if (feedItem.sourceUrl != null && feedItem.sourceUrl.equals(firstItem.rawUrlSource) && isTitleVisible()) {
                                    views.setTextViewText(Ids.titleText, "");
                                    views.setTextViewText(Ids.sourceText, feedItem.sourceUrl);
                                } else if (firstItem.rawUrlSource != null){
                                    views.setTextViewText(Ids.sourceText, firstItem.rawUrlSource);
                                } else {
                                    views.setTextViewText(Ids.sourceText, "");
                                }
                            } else {
                                // With neither a section name nor a first item, the source line is
                                // emptied.
                                views.setTextViewText(Ids.sourceText, "");
                            }

                            //set the detail view intent
                            Intent detailIntent = new Intent(context, DetailActivity.class);
                            // A content-area tap opens the detail view for this section and item.
                            // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
                            // before the new one is created.
                            detailIntent.setAction("launch" + System.currentTimeMillis());
                            detailIntent.putExtra("appWidgetIds", new int[]{appWidgetId});
                            detailIntent.putExtra("extra_opened_from_widget", true);
                            detailIntent.putExtra("sid", section.getSectionId());
                            detailIntent.putExtra("extra_current_item", feedItem.id);
                            detailIntent.putExtra(extraWidgetType, extraWidgetTypeStr);
                            detailIntent.putExtra(extraWidgetTapType, "main");
                            views.setOnClickPendingIntent(Ids.contentArea, PendingIntent.getActivity(context, 0,
                                    detailIntent, PendingIntent.FLAG_CANCEL_CURRENT));

                            //set the refresh button onclick event
                            Intent intent = new Intent(context, getClass());
                            // The refresh button broadcasts back to this same provider class.
                            // onReceive looks for the timestamped action and the string "true" to
                            // flag the refresh.
                            intent.putExtra("appWidgetIds", new int[]{appWidgetId});
                            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE + System.currentTimeMillis());
                            intent.putExtra("refresh", "true");
                            views.setOnClickPendingIntent(Ids.refresh_button, PendingIntent.getBroadcast(context, 0,
                                    intent, PendingIntent.FLAG_UPDATE_CURRENT));

                        } finally {
                            // Runs whether or not the view setup above threw, scheduling a
                            // WidgetRefreshTask with both image entries 10 seconds later on the
                            // shared timer.
                            FlipboardManager.instance.sharedTimer.schedule(new WidgetRefreshTask(this, bitmapEntry, avatar), 10000);
                        }
                    }

                    // Restores the refresh button and hides the progress indicator shown before
                    // the wait; this change goes out with the full update below.
                    if (lazyLoadItem && Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        views.setViewVisibility(Ids.refresh_button, View.VISIBLE);
                        views.setViewVisibility(Ids.refreshProgress, View.INVISIBLE);
                    }
                    appWidgetManager.updateAppWidget(appWidgetId, views);
                }
            }
            // Reached when no item was found or createContentViews threw. The sample layout is
            // shown, and a pending update is marked if the network is down.
            if (itemLoader == null) {
                appWidgetManager.updateAppWidget(appWidgetId, buildSampleViews(context, appWidgetManager, appWidgetId));
                wm.lastUpdateTime = 0;
                wm.pendingUpdate = !NetworkManager.instance.isNetworkAvailable();
            }
        } finally {
            // Sends the usage event on every exit, including the early returns above.
            event.send();
        }

        logger.debug("updating wid: %s  clazz: %s", appWidgetId, getClass().getName());
    }

    /**
     * Chooses a layout size from the minimum width and height, in dp, found in the widget options;
     * before Jelly Bean, or without options, the result is Medium. The checks run in order:
     * 400x450 is Large, 320x250 is MedLarge, 250x100 is Small and 250x150 stays Medium. Small
     * depends only on the height being under 130, whatever the width.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static WidgetSize getWidgetSize(AppWidgetManager appWidgetManager, int appWidgetId) {
        WidgetSize widgetSize = WidgetSize.Medium;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
            if (options != null) {
                int minWidth = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
                int minHeight = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
                String manufacturerLower = Build.MANUFACTURER.toLowerCase();
                String modelLower = Build.MODEL.toLowerCase();

                if (manufacturerLower != null && manufacturerLower.equals("sony")
                        && modelLower != null && (modelLower.startsWith("c660") || modelLower.startsWith("c650"))) {
                    // Sony C660x and C650x models always get the MedLarge layout
                    widgetSize = WidgetSize.MedLarge;
                } else if (minWidth > 380 && minHeight > 420) {
                    widgetSize = WidgetSize.Large;
                } else if (minWidth > 300 && minHeight > 200) {
                    widgetSize = WidgetSize.MedLarge;
                } else if (minHeight < 130) {
                    widgetSize = WidgetSize.Small;
                }
            }
        }
        return widgetSize;
    }

    abstract boolean isTitleVisible();

    /**
     * Items from today show only the time; older items also show the weekday. Each format is
     * locked while in use.
     */
    private static String formatTime(long timestamp) {
        String timestampString;
        Date timeQueried = new Date(timestamp);
        if (!DateUtils.isToday(timestamp)) {
            synchronized (dayTimeFormat) {
                timestampString = dayTimeFormat.format(timeQueried);
            }
        } else {
            synchronized (timeFormat) {
                timestampString = timeFormat.format(timeQueried);
            }
        }
        return timestampString;
    }

    /**
     * Builds the sample layout shown when no real item can be displayed: the overlay is made
     * visible, and a content tap launches the app with tap type "sample" and the widget size
     * string.
     */
    private RemoteViews buildSampleViews(Context context, AppWidgetManager appWidgetManager,
                                         int appWidgetId) {
        RemoteViews views = createBaseViews(context, appWidgetManager, appWidgetId);
        Intent intent = new Intent(context, LaunchActivity.class);
        intent.setAction("launch" + System.currentTimeMillis());
        intent.putExtra("appWidgetIds", new int[]{appWidgetId});
        intent.putExtra("launch_from", "widget");
        WidgetSize size = getWidgetSize(appWidgetManager, appWidgetId);
        String extraWidgetTypeStr;
        if (isSmall()) {
            extraWidgetTypeStr = "small";
        } else if (size == WidgetSize.Large) {
            extraWidgetTypeStr = "large";
        } else {
            extraWidgetTypeStr = "medium";
        }
        intent.putExtra(extraWidgetType, extraWidgetTypeStr);
        intent.putExtra(extraWidgetTapType, "sample");
        views.setOnClickPendingIntent(Ids.contentArea, PendingIntent.getActivity(context, 0, intent, 0));
        views.setViewVisibility(Ids.sampleOverlay, View.VISIBLE);
        return views;
    }

    abstract RemoteViews createContentViews(Context context,
                                            AppWidgetManager appWidgetManager, int appWidgetId);

    /**
     * Service that turns each start request into a widget update on the UI thread. startCount
     * counts requests under the service's lock and appears only in logs.
     */
    public static class UpdateService extends Service {
        int startCount;

        /**
         * Binding is not supported; returning null makes bind attempts fail.
         */
        @Override
        public IBinder onBind(Intent intent) {
            FlipboardWidget.logger.warn("onBind intent: %s", intent);
            return null;
        }

        @Override
        public void onCreate() {
            FlipboardWidget.logger.debug("onCreate %s", this.hashCode());
        }

        @Override
        public int onStartCommand(final Intent intent, int flags, final int startId) {
            synchronized (this) {
                startCount++;
            }
            // A null intent, as delivered when the system restarts this START_STICKY service,
            // carries no widget class, so the service is stopped instead.
            if (intent == null) {
                FlipboardWidget.logger.warn("trying a fallback update");
                fallbackUpdate();
            } else {
                final int id = intent.getIntExtra("id", -1);
                final String widgetClass = intent.getStringExtra("widget");
                final boolean refresh = intent.getBooleanExtra("refresh", false);
                final boolean keepCurrentItem = intent.getBooleanExtra("keepCurrentItem", false);
                try {
                    // The widget is recreated from its class name through its no-argument
                    // constructor, so every subclass needs one. Any failure, such as a missing or
                    // null name, falls back to stopping the service.
                    Class c = Class.forName(widgetClass);
                    FlipboardWidget widget = (FlipboardWidget) c.newInstance();
                    FlipboardWidget.logger.debug("entered onStartCommand intent:%s flags:%d startId:%d appWidgetId:%d  startCount: %d  clazz: %s",
                            intent, flags, startId, id, startCount, widgetClass);
                    // The update runs on the UI thread with the id, refresh and keepCurrentItem
                    // values; an id of -1 means the "id" extra was missing.
                    FlipboardManager.instance.postToUiThread(new WidgetUpdateRunnable(this, widget, id, refresh, keepCurrentItem));
                } catch (Throwable e) {
                    Logger.mainLogger.warn(e);
                    fallbackUpdate();
                }
            }
            // START_STICKY asks the system to restart the service after it is killed, and such a
            // restart leads to the null-intent branch above.
            return START_STICKY;
        }

        /**
         * Posts a ServiceStopRunnable to the UI thread, because no widget can be redrawn without
         * knowing its class name.
         */
        final void fallbackUpdate() {
            FlipboardWidget.logger.debug("fallback update, but we cannot know the widget class at this point, stopping service. startCount %s", startCount);
            FlipboardManager.instance.postToUiThread(new ServiceStopRunnable(this));
        }

        @Override
        public void onDestroy() {
            FlipboardWidget.logger.debug("onDestroy %s", this.hashCode());
        }
    }
}
