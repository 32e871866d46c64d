/*
 * Posts Android notifications through NotificationCompat. Article notifications use
 * nextNotificationId as both the PendingIntent request code and the notification id, then
 * increment it, so each one stays separate with its own extras. The first-run reminder and the
 * survey use fixed ids, so reposting replaces them and the cancel methods can remove them.
 * loadBitmap blocks the calling thread for up to 30 seconds while an image downloads. The survey
 * notification also sets an alarm that broadcasts its cancel action 30 minutes later.
 */
package flipboard.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import flipboard.activities.FirstRunActivity;
import flipboard.app.Drawables;
import flipboard.app.FlipboardApplication;
import flipboard.app.StringIds;
import flipboard.io.BitmapEntry;
import flipboard.service.FlipboardManager;
import flipboard.service.FlipboardUrlHandler;

/**
 * Utility to show notifications.
 */
public final class Notifications {
	/**
	 * Created through getLogger, so it stays disabled until turned on. UrlBitmapLoader also writes
	 * to it.
	 */
	public static final Logger LOG = Logger.getLogger("notification");

	/** Counter for new notifications, which are layered, not clobbered. */
	public static int nextNotificationId = 0;

    /**
     * Generic notification
     */
	public static void showNotification(Context context, String title, String url, String imageUrl, Bundle notificationUsageData, long modifiedAt) {
		// Opens the URL through FlipboardUrlHandler. A null url leaves the intent without data,
		// but the usage bundle is still attached.
		Intent notificationIntent = new Intent(context, FlipboardUrlHandler.class);
        notificationIntent.putExtra("extra_notification_usage", notificationUsageData);
		if (url != null) {
			notificationIntent.setData(Uri.parse(url));
		}

		// To ensure each notification's extras remain independent, we need a unique request code,
		// so we just use our incrementing ID.
		// Flag to not reuse PendingIntents, so all extras will be passed.
		final PendingIntent contentIntent = PendingIntent.getActivity(context, nextNotificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		// Adds a " beta" suffix to the title when Flipster is enabled.
		final String appName = context.getString(StringIds.notification_app_name) + (FlipboardManager.instance.isFlipsterEnabled ? " beta" : "");
		// A null imageUrl passes a null loader, so no image is fetched and the large icon is set
		// to null.
		final Bitmap notificationImage = loadBitmap(imageUrl != null ? new UrlBitmapLoader(imageUrl) : null, 300, 300);
		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(Drawables.notification_small_icon);
		builder.setLargeIcon(notificationImage);
		// modifiedAt is in seconds: 1,400,000,000 becomes 1,400,000,000,000 ms. Zero or a negative
		// value uses the current time.
		builder.setWhen(modifiedAt > 0 ? modifiedAt * 1000 : System.currentTimeMillis());
		builder.setContentTitle(appName);
		builder.setContentText(title);

		// The style attaches itself to the builder in its constructor, so the returned object need
		// not be kept.
		new android.support.v4.app.NotificationCompat.BigTextStyle(builder).bigText(title);
		builder.setTicker(title);

		Notification notification = builder.build();
		// Removes the notification when the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(nextNotificationId, notification);

		// Increment, so that new notifications will be layered above the old ones
		nextNotificationId++;
	}

    /**
     * Show a notification with an image
     */
    public static void showNotificationWithImage(Context context, String title, String url, String imageUrl, Bundle notificationUsageData, long modifiedAt) {
        Intent notificationIntent = new Intent(context, FlipboardUrlHandler.class);
        notificationIntent.putExtra("extra_notification_usage", notificationUsageData);
        if (url != null) {
            notificationIntent.setData(Uri.parse(url));
        }

        // To ensure each notification's extras remain independent, we need a unique request code,
        // so we just use our incrementing ID.
        // Flag to not reuse PendingIntents, so all extras will be passed.
        final PendingIntent contentIntent = PendingIntent.getActivity(context, nextNotificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        final String appName = context.getString(StringIds.notification_app_name) + (FlipboardManager.instance.isFlipsterEnabled ? " beta" : "");

        // Bounded to 768 x 380 for the expanded picture, instead of the 300 x 300 large icon.
        final Bitmap notificationImage = loadBitmap(imageUrl != null ? new UrlBitmapLoader(imageUrl) : null, 768, 380);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(Drawables.notification_small_icon);
        builder.setWhen(modifiedAt > 0 ? modifiedAt * 1000 : System.currentTimeMillis());
        builder.setContentTitle(appName);
        builder.setContentText(title);

        // Without an image, the notification is posted with no expanded style.
        if (notificationImage != null) {
            NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
            style.bigPicture(notificationImage);
            style.setSummaryText(title);
        }
        builder.setTicker(title);

        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(nextNotificationId, notification);

        // Increment, so that new notifications will be layered above the old ones
        nextNotificationId++;
    }

    /**
     * Returns null when there is no loader or the wait fails.
     */
    private static Bitmap loadBitmap(UrlBitmapLoader loader, float maxWidth, float maxHeight) {
		Bitmap rv = null;
		if (loader != null && loader.waitForImage(30000)) {
			BitmapEntry entry = loader.loadImage();
			// Only images strictly smaller than the bounds in both dimensions are copied
			// unchanged. An image exactly 300 wide gets a scale of 1.0 and is passed through
			// getScaled at its own size.
			if (entry.getHeight() < maxHeight && entry.getWidth() < maxWidth) {
				rv = entry.copy();
			} else {
				// Shrinks by the larger ratio so both sides fit. For example, 1536 x 600 into 768
				// x 380 gives ratios 2.0 and about 1.58, so it scales by 2.0 to 768 x 300.
				float scale = Math.max((float) entry.getWidth() / maxWidth, (float) entry.getHeight() / maxHeight);
				rv = entry.getScaled((int) (entry.getWidth() / scale), (int) (entry.getHeight() / scale), false);
			}
		}
		return rv;
	}

	/**
	 * Opens FirstRunActivity at start page 1, with an extra marking the reminder for usage
	 * reporting.
	 */
	public static void showFirstRunReminder(Context context) {
		String title = context.getResources().getString(StringIds.first_run_reminder_text);
		String appName = context.getResources().getString(StringIds.first_run_reminder_app_name);
		appName += (FlipboardManager.instance.isFlipsterEnabled ? " beta" : "");
		int icon = Drawables.first_run_reminder_image;

		Intent intent = new Intent(context, FirstRunActivity.class);
		intent.putExtra("extra_first_run_start_page", 1);
		intent.putExtra("extra_submit_reminder_notification_usage", true);

		// Used as both the request code and the notification id, which must match the id in
		// cancelFirstRunReminder.
		int requestCode = 339276;

		PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(Drawables.notification_small_icon);
		builder.setContentTitle(appName);
		builder.setContentText(title);
		builder.setAutoCancel(true);
		builder.setPriority(NotificationCompat.PRIORITY_HIGH);

		NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle(builder);
		// The cast requires the icon resource to be a BitmapDrawable, or a ClassCastException is
		// thrown.
		style.bigPicture(((BitmapDrawable) (context.getResources().getDrawable(icon))).getBitmap());
		style.setSummaryText(title);
		builder.setTicker(title);

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(requestCode, notification);
	}

	public static void cancelFirstRunReminder(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(339276);
	}

	/**
	 * Shows the survey notification and schedules an alarm that cancels it.
	 */
	public static void showSurveyNotification(Context context) {
		String title = context.getResources().getString(StringIds.survey_notification_text);
		String appName = context.getResources().getString(StringIds.survey_notification_app_name);
		if (FlipboardManager.instance.isFlipsterEnabled) {
			appName += " beta";
		}
		String surveyUrl = FlipboardManager.instance.getConfig().surveyUrl;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(surveyUrl));
		PendingIntent pendingIntent = PendingIntent.getActivity(context, surveyNotificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		builder.setContentIntent(pendingIntent);
		builder.setSmallIcon(Drawables.notification_small_icon);
		builder.setContentTitle(appName);
		builder.setContentText(title);
		builder.setAutoCancel(true);
		builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);

		new android.support.v4.app.NotificationCompat.BigTextStyle(builder).bigText(title);
		// The ticker shows the app name and the title on separate lines.
		builder.setTicker(StringUtil.format("%s\n%s", appName, title));

		Notification notification = builder.build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(surveyNotificationId, notification);

		// Built from the application instance rather than the given context, with request code
		// 270101. FLAG_CANCEL_CURRENT replaces the alarm set by an earlier survey notification.
		Intent alarmIntent = new Intent(FlipboardApplication.sInstance, FirstRunActivity.AlarmReceiver.class);
		alarmIntent.putExtra("extra_alarm_action", "alarm_action_survey_cancel");
		PendingIntent operation = PendingIntent.getBroadcast(FlipboardApplication.sInstance, 270101, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

		AlarmManager am = (AlarmManager) FlipboardApplication.sInstance.getSystemService(Context.ALARM_SERVICE);
		// 1,800,000 ms is 30 minutes of elapsed time. ELAPSED_REALTIME does not wake the device,
		// so the cancel may arrive later if the device is asleep.
		am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1800000L, operation);
	}

	/**
	 * Used for both the PendingIntent request code and the notification id, and shared with
	 * cancelSurveyNotification.
	 */
	private static int surveyNotificationId = 753035;
	public static void cancelSurveyNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(surveyNotificationId);
	}

}
