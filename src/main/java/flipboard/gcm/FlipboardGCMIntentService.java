/*
 * Receives push messages and reports each as a usage event, then, for limited access users, either
 * shows a system notification or records why it was dropped. A message is shown when it has a
 * non-empty alert and its ignoreUid extra is "true", or when its uid extra equals the current
 * user's uid. Shown messages may also set an experiment cell and carry a sent timestamp and image
 * URLs to the notification helpers. The constructor reads the installed version from the config of
 * the shared FlipboardManager, so that manager must exist before the service is created.
 */
package flipboard.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMBaseIntentService;

import flipboard.io.UsageEvent;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import flipboard.util.Logger;
import flipboard.util.Notifications;

public class FlipboardGCMIntentService extends GCMBaseIntentService {
    public static Logger logger = Logger.getLogger("notification");

    public FlipboardGCMIntentService() {
        super(FlipboardManager.instance.getConfig().googleNotificationSenderId);
    }

    @Override
    protected final void onRegistered(Context context, String registrationId) {
        // Null or empty ids are skipped, so the server only ever receives a non-empty id.
        if (registrationId != null && registrationId.length() > 0) {
            FlipboardManager.instance.registerWithServer(context, registrationId);
        }
    }

    @Override
    protected final void onUnregistered(Context context, String regId) {
        // nothing to do
    }

    @Override
    protected final void onMessage(Context context, Intent intent) {

        String uid = intent.getStringExtra("uid");
        String message = intent.getStringExtra("alert");
        String actionURL = intent.getStringExtra("actionURL");
        String ignoreUid = intent.getStringExtra("ignoreUid");
        // Every incoming message is logged here, before any user check, so it is counted even when
        // it is later dropped or ignored.
        UsageEvent notificationUsage = new UsageEvent("outsideapp");
        notificationUsage.putData("id", "pushMessageReceived");
        if (actionURL != null) {
            notificationUsage.putData("actionUrl", actionURL);
        }
        String notificationType = intent.getStringExtra("usage_event_type");
        if (notificationType != null && notificationType.length() > 0) {
            notificationUsage.putData("type", notificationType);
        }
        notificationUsage.sendAsync();
        boolean shouldIgnoreUid = ignoreUid != null && ignoreUid.equalsIgnoreCase("true");
        //only do checks for limited access users
        if (FlipboardManager.instance.isLimitedAccessUser()) {
            User user = FlipboardManager.instance.getCurrentUser();
            // For example, alert "hi" with ignoreUid "True" is shown for any user, while an empty
            // alert is shown only when uid matches.
            if ((message != null && message.length() > 0 && shouldIgnoreUid) || (uid != null && uid.equals(user.uid))) {
                long tstamp = 0;

                // handle flab experiment extras
                if (intent.hasExtra("flab_cell_id") && intent.hasExtra("flab_experiment_id")) {
                    String expId = intent.getStringExtra("flab_experiment_id");
                    String cellId = intent.getStringExtra("flab_cell_id");
                    FlipboardManager.instance.setExperimentCell(expId, cellId);
                }

                String imageURL = intent.getStringExtra("smallImage");
                String largeImage = intent.getStringExtra("largeImage");

                // notification sent timestamp
                try {
                    // A missing dateSent reaches parseLong as null, which throws
                    // NumberFormatException, so tstamp stays 0 for missing or non-numeric values.
                    tstamp = Long.parseLong(intent.getStringExtra("dateSent"));
                } catch (NumberFormatException e) {
                    Logger.mainLogger.warn(e);
                }

                // These extras travel with the notification and carry the clicked event id and the
                // local receive time, not the sent time.
                Bundle atExtras = new Bundle();

                UsageEvent pushRecievedEvent = new UsageEvent("outsideapp");
                pushRecievedEvent.putData("id", "pushMessageSystemNotificationReceived");

                atExtras.putString("id", "pushMessageSystemNotificationClicked");
                atExtras.putLong("timeReceived", System.currentTimeMillis());

                if (actionURL != null) {
                    pushRecievedEvent.putData("actionUrl", actionURL);
                    atExtras.putString("actionUrl", actionURL);
                }

                String notificationEventType = intent.getStringExtra("usage_event_type");
                if (notificationEventType != null && notificationEventType.length() > 0) {
                    pushRecievedEvent.putData("type", notificationEventType);
                    atExtras.putString("type", notificationEventType);
                }

                pushRecievedEvent.sendAsync();
                // A large image takes priority; when it is present, smallImage is not passed on at
                // all.
                if (largeImage != null) {
                    Notifications.showNotificationWithImage(context, message, actionURL, largeImage, atExtras, tstamp);

                } else {
                    Notifications.showNotification(context, message, actionURL, imageURL, atExtras, tstamp);
                }
            } else {
                // A non-empty alert that still failed the check means the uid did not match, for
                // example alert "hi", ignoreUid "false" and another user's uid.
                String action = !(message == null || message.length() == 0) ? "bad uid" : "no message";
                UsageEvent pushDroppedEvent = new UsageEvent("outsideapp");
                pushDroppedEvent.putData("id", "pushMessageDropped");

                if (actionURL != null) {
                    pushDroppedEvent.putData("actionUrl", actionURL);
                }

                pushDroppedEvent.putData("action", action);

                String droppedNotificationType = intent.getStringExtra("usage_event_type");
                if (droppedNotificationType != null && droppedNotificationType.length() > 0) {
                    pushDroppedEvent.putData("type", droppedNotificationType);
                }

                pushDroppedEvent.sendAsync();
                Logger.mainLogger.warn("unable to display notification: (uid=%s): %s [%s]", uid, message, actionURL);
            }
        }
    }

    @Override
    public final void onError(Context context, String errorId) {
        logger.warn("Received error: " + errorId);
    }

    @Override
    protected final boolean onRecoverableError(Context context, String errorId) {
        logger.warn("Received recoverable error: " + errorId);
        return super.onRecoverableError(context, errorId);
    }
}
