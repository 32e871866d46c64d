/*
 * Builds analytics events and hands them to the usage tracker. The constructor stamps the current
 * user, the tracker's launch date as session id, the interaction type and the creation time;
 * callers then add key/value pairs with putData. Before handing the event to the tracker's
 * uploader, send and sendNow add device and app fields; send queues it and sendAsync runs a
 * background task instead. serialize writes the event as a JSON byte array. The static track
 * methods build and send particular kinds of event, and performance timings and counts go out only
 * from devices inside a sample bucket sized by the config's sample rate.
 */
package flipboard.io;

import android.os.Build;
import android.os.Bundle;

import flipboard.experiment.ExperimentBucket;
import flipboard.model.ActionData;
import flipboard.json.JsonObject;
import flipboard.json.JsonSerializer;
import flipboard.model.Coachmark;
import flipboard.model.FeedItem2;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.service.User;
import flipboard.util.AndroidUtil;
import flipboard.util.CommonUtil;
import flipboard.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * An analytics event describes an interaction between a user and the app.
 */
public class UsageEvent {
    /**
     * Shared logger for serialize's write errors and for failures while building performance
     * events.
     */
    static Logger log = Logger.getLogger("usage");

    /**
     * Events are assigned this timestamp when created.
     */
    public long timestamp;

    /**
     * Possibly relevant information about an interaction that took place client-side.
     */
    public final JsonObject interactionData;
    /**
     * The tracker's launch date, or null when no UsageTracker instance exists at construction
     * time.
     */
    public final String sessionId;
    /**
     * Null when there is no current user.
     */
    public final String userId;
    /**
     * ID of item on which the interaction took place, if any.
     */
    public String contentId = null;
    /**
     * Written as the "interactionType" field; addCommonFields also compares it with "viewed".
     */
    public final String interactionType;
    /**
     * Amount of time the interaction took.
     */
    public long duration;
    public boolean sent;

    UsageEvent parent;

    /**
     * Unlike send, the constructor tolerates a missing tracker and a missing user, leaving the
     * matching ids null.
     */
    public UsageEvent(String interactionType) {
        User user = FlipboardManager.instance.getCurrentUser();
        this.userId = (user == null ? null : user.uid);
        this.sessionId = UsageTracker.instance != null ? UsageTracker.instance.getLaunchDate() : null;

        this.interactionType = interactionType;
        this.timestamp = System.currentTimeMillis();
        this.interactionData = new JsonObject();
    }

    /**
     * A label kept only on the object: serialize does not write it, so it never reaches the
     * uploaded JSON.
     */
    private String eventName;

    public final void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public final String getEventName() {
        return eventName;
    }

    /**
     * A null name is ignored, and a null value removes the key instead of storing a JSON null, so
     * putting null clears an earlier value.
     */
    public final void putData(String name, Object value) {
        if (name != null) {
            if (value == null) {
                interactionData.remove(name);
            } else {
                interactionData.put(name, value);
            }
        }
    }

    public final Object getData(String name) {
        return (interactionData != null ? interactionData.get(name) : null);
    }

    /**
     * Fills the "source" list with {id, serviceId} entries. An item with related items adds one
     * entry for each non-null related item and none for itself; otherwise the item itself is added
     * only when both its serviceKey and id are set. Repeated calls append to the same list, so an
     * item with two related items, added twice, leaves four entries.
     */
    public final void addSources(FeedItem2 item) {
        if (item != null && item.relatedItems != null && item.relatedItems.size() > 0) {
            for (FeedItem2 relatedItem: item.relatedItems) {
                if (relatedItem != null) {
                    // Looked up inside the loop, so the first related item creates the list and
                    // the later ones append to it.
                    List<JsonObject> sourceData = interactionData.getList("source");
                    if (sourceData == null) {
                        sourceData = new ArrayList<JsonObject>();
                        interactionData.put("source", sourceData);
                    }
                    sourceData.add(new JsonObject("id", relatedItem.id, "serviceId", relatedItem.serviceKey));
                }
            }
        } else {
            if (item != null && item.serviceKey != null && item.id != null) {
                List<JsonObject> sourceData = interactionData.getList("source");
                if (sourceData == null) {
                    sourceData = new ArrayList<JsonObject>();
                    interactionData.put("source", sourceData);
                }
                sourceData.add(new JsonObject("id", item.id, "serviceId", item.serviceKey));
            }
        }
    }

    /**
     * Stores the bundle as a JSON object under "from", replacing any earlier "from" value.
     */
    public final void addBundle(Bundle bundle) {
        putData("from", new JsonObject(bundle));
    }

    /**
     * Queues this event for delivery.
     */
    public final void send() {
        // Common fields are added at send time, so they describe the device and network when the
        // event leaves, not when it was created; UsageTracker.instance must exist here.
        addCommonFields();
        UsageTracker.instance.uploader.enqueue(this);
    }

    /**
     * Requests immediate delivery of this event.
     */
    public final void sendNow() {
        addCommonFields();
        UsageTracker.instance.uploader.uploadImmediately(this);
    }

    /**
     * Requests immediate delivery of this event from a background task.
     */
    public final void sendAsync() {
        // Passes the event to a FlushTask run through AndroidUtil.executeAsyncTask; no common
        // fields are added on this path.
        AndroidUtil.executeAsyncTask(new FlushTask(this));
    }

    private void addCommonFields() {
        putData("OS", "android");
        // Android's release name, a slash, then the SDK level, for example "4.4.2/19".
        putData("OSVersion", Build.VERSION.RELEASE + '/' + Build.VERSION.SDK);
        // As written, deviceModel receives Build.MANUFACTURER and deviceVersion receives
        // Build.MODEL.
        putData("deviceModel", Build.MANUFACTURER);
        putData("deviceVersion", Build.MODEL);
        putData("appMode", FlipboardManager.instance.appMode);
        if (NetworkManager.instance != null) {
            putData("network", NetworkManager.instance.getNetworkTypeName());
        }
        if (FlipboardManager.instance != null) {
            // activatedVersion is left out when the installed version is null or "other".
            String formFactor = FlipboardManager.instance.getInstalledVersion();
            if (formFactor != null && !formFactor.equals("other")) {
                putData("activatedVersion", FlipboardManager.instance.getInstalledVersion());
            }
            if (FlipboardManager.instance.buildTrackingParams() != null) {
                putData("tests", FlipboardManager.instance.buildTrackingParams());
            }
        }

        if (FlipboardManager.isChinaBuild) {
            putData("variant", "china");
        }
        // For a viewed event with isFlipsterEnabled set, a missing sectionIdentifier is reported
        // to the crash handler with an EventDescription of this event; the event is still sent.
        if (FlipboardManager.instance.isFlipsterEnabled && interactionType.equals("viewed")) {
            if (getData("sectionIdentifier") == null) {
                // The exception is never thrown; it only carries a stack trace for the saved
                // report.
                Throwable e = new RuntimeException("Caught: sectionIdentifier is null on viewed event").fillInStackTrace();
                EventDescription description = new EventDescription(this);
                net.hockeyapp.android.ExceptionHandler.saveException(e, description);
            }
        }
    }

    /**
     * Writes the JSON by hand in a fixed order: sessionId, optional contentid, interactionType,
     * time, optional duration, then interactionData from JsonSerializer. Every field before
     * interactionData ends in a comma, so interactionData has to come last to keep the object
     * valid. On an IOException the error is logged and whatever was written so far is returned.
     */
    final byte[] serialize() {
        ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
        try {
            Utf8Writer out = new Utf8Writer(bout);
            out.writeFormatted("{\"sessionId\":\"%s\",", sessionId);
            if (contentId != null) {
                out.writeFormatted("\"contentid\":\"%s\",", contentId);
            }
            out.writeFormatted("\"interactionType\":\"%s\",", interactionType);
            // Milliseconds become seconds with three decimals: 1234005 ms gives "time":1234.005,
            // the %03d padding 5 to 005.
            out.writeFormatted("\"time\":%d.%03d,", timestamp/1000, timestamp % 1000);
            // Left out unless positive, so a zero duration produces no field.
            if (duration > 0) {
                out.writeFormatted("\"duration\":%d.%03d,", duration / 1000, duration % 1000);
            }
            out.writeFormatted("\"interactionData\":");
            out.writeBytes(JsonSerializer.toBytes(interactionData));

            out.writeFormatted("}");
        } catch (IOException e) {
            log.warn(e);
        }
        return bout.toByteArray();
    }

    /**
     * The serialized bytes decoded as UTF-8, i.e. the same JSON that is uploaded.
     */
    @Override public String toString() {
        byte[] data = serialize();
        return CommonUtil.utf8String(data);
    }

    /**
     * Sends a "social" event. A positive duration moves the timestamp back so that it marks the
     * start of the share: created at T with 3000 ms, the event carries time T-3000 and duration
     * 3.000. The section's id is preferred as sectionIdentifier, then the item's sectionId, and an
     * empty one is left out.
     */
    public static void trackShare(String fromType, long duration, Section section,
                                 FeedItem2 item, ActionData data) {
        UsageEvent usage = new UsageEvent("social");
        if (duration > 0) {
            usage.timestamp -= duration;
        }
        usage.duration = duration;
        if (item != null) {
            if (item.id != null) {
                usage.contentId = item.id;
            }
            // A null byline title removes partnerID rather than storing null.
            usage.putData("partnerID", item.getBylineTitle());
        }
        usage.putData("type", fromType);

        // targetService needs data.key, and targetId is added only together with it.
        if (data != null && data.key != null) {
            usage.putData("targetService", data.key);
            if (data.id != null) {
                usage.putData("targetId", data.id);
            }
        }

        String sectionIdentifier = null;
        if (section != null && section.getId() != null) {
            sectionIdentifier = section.getId();
        } else {
            if (item != null && item.sectionId != null) {
                sectionIdentifier = item.sectionId;
            }
        }
        // sectionPartnerID is added for any section, even one whose id is null.
        if (section != null) {
            usage.putData("sectionPartnerID", section.getPartnerId());
        }
        if (sectionIdentifier != null && sectionIdentifier.length()!= 0) {
            usage.putData("sectionIdentifier", sectionIdentifier);
        }
        if (item != null) {
            usage.putData("sourceURL", item.sourceUrl);
            usage.addSources(item);
        }
        usage.send();
    }

    /**
     * Every value is put unconditionally; through putData, a null argument simply leaves its key
     * out.
     */
    public static void trackSectionShare(boolean shared, int count, String sectionIdentifier, String sectionTitle, String targetService) {
        UsageEvent event = new UsageEvent("social");
        event.putData("count", count);
        event.putData("exitPath", shared ? "success" : "fail");
        event.putData("from", "promote_mag_prompt");
        event.putData("isSectionShare", true);
        event.putData("itemType", "section");
        event.putData("sectionIdentifier", sectionIdentifier);
        event.putData("sourceURL", sectionTitle);
        event.putData("targetService", targetService);
        event.putData("type", "shared");
        event.send();
    }

    /**
     * Also sets eventName to "compose", which stays on the object and is not serialized.
     */
    public static void trackCompose(long duration, String service,
                                    String referringUrl, Section section) {
        UsageEvent usage = new UsageEvent("social");
        if (duration > 0) {
            usage.timestamp -= duration;
        }
        usage.duration = duration;
        usage.putData("type", "compose");
        usage.setEventName("compose");
        if (service != null) {
            usage.putData("targetService", service);
        }
        if (referringUrl != null) {
            usage.putData("sourceURL", referringUrl);
        }
        if (section != null) {
            usage.putData("sectionPartnerID", section.getPartnerId());
        }
        usage.send();
    }

    /**
     * Builds a "configure" event with the same timestamp shift as trackShare. Bundle entries are
     * copied after serviceAction, action and service, so a bundle key of the same name replaces
     * those values; loginType and the section fields are put afterwards and win over the bundle.
     */
    public static void trackConfigure(String serviceAction,
                                      String action,
                                      long duration,
                                      String service,
                                      Section section,
                                      String loginType,
                                      Bundle bundle) {
        UsageEvent usage = new UsageEvent("configure");
        if (duration > 0) {
            usage.timestamp -= duration;
        }
        usage.duration = duration;

        if (serviceAction != null && serviceAction.length() != 0) {
            usage.putData("serviceAction", serviceAction);
        }

        if (action != null && action.length() != 0) {
            usage.putData("action", action);
        }

        if (service != null && service.length() != 0) {
            usage.putData("service", service);
            // For these two service keys, subscriptionLevel is added from the access level of the
            // user's account of that name, when one exists.
            if (service.equals("nytimes")) {
                Account account = FlipboardManager.instance.getCurrentUser()
                    .findAccountByName(service);
                if (account != null) {
                    usage.putData("subscriptionLevel", account.getAccessLevel());
                }
            }
            if (service.equals("ft")) {
                Account account = FlipboardManager.instance.getCurrentUser()
                    .findAccountByName(service);
                if (account != null) {
                    usage.putData("subscriptionLevel", account.getAccessLevel());
                }
            }
        }
        if (bundle != null) {
            for (String key: bundle.keySet()) {
                usage.putData(key, bundle.get(key));
            }
        }
        if (loginType != null && loginType.length() != 0) {
            usage.putData("loginType", loginType);
        }

        if (section != null && section.getId() != null) {
            usage.putData("sectionIdentifier", section.getId());
            if (section.getTitle() != null) {
                usage.putData("sectionTitle", section.getTitle());
            }
        }

        usage.send();
    }

    /**
     * The id is put first, so an "id" entry in the map replaces it, and null map values remove
     * keys.
     */
    public static void trackEvent(String eventId, Map<String, Object> eventData) {
        UsageEvent event = new UsageEvent("event");
        event.putData("id", eventId);
        if (eventData != null) {
            for (Map.Entry<String, Object> entry : eventData.entrySet()) {
                event.putData(entry.getKey(), entry.getValue());
            }
        }
        event.send();
    }

    public static void trackEventValue(String eventName, String valueName,
                                       Object value) {
        UsageEvent event = new UsageEvent("event");
        event.putData("id", eventName);
        // With a null valueName only the id is sent, which is how trackSimpleEvent works.
        if (valueName != null) {
            event.putData(valueName, value);
        }
        event.send();
    }

    public static void trackSimpleEvent(String name) {
        trackEventValue(name, null, null);
    }

    public static void trackHint(Coachmark coachmarkEvent) {
        // A coachmark without an id sends nothing; otherwise both the id and the event name are
        // "hint-" plus the coachmark id.
        if (coachmarkEvent.id != null) {
            String eventName = "hint-" + coachmarkEvent.id;
            UsageEvent event = new UsageEvent("event");
            event.putData("id", eventName);
            event.setEventName(eventName);
            event.send();
        }
    }

    /**
     * Adds subscription fields to this event without sending it. authenticated says whether the
     * user has an account of that name; subscribed, and for the first key also entitled, are added
     * only when it does. Any other type adds nothing.
     */
    public final void trackSubscription(String type) {
         if (type != null && type.equals("nytimes")) {
             Account account = FlipboardManager.instance.getCurrentUser()
                 .findAccountByName("nytimes");
             boolean authenticated = (account != null);
             putData("authenticated", authenticated);
             if (authenticated) {
                 putData("subscribed", account.getAccessLevel());
                 putData("entitled", account.isAvailableOnDevice());
             }
         } else if (type != null && type.equals("ft")) {
             Account account = FlipboardManager.instance.getCurrentUser()
                 .findAccountByName("ft");
             boolean authenticated = (account != null);
             putData("authenticated", authenticated);
             if (authenticated) {
                 putData("subscribed", account.getAccessLevel());
             }
         }
     }

    //
    // Perf timing & counts
    //

    /**
     * Returns the fraction of local events that should be sampled,
     * clamped to the range [0, 1].
     */
    private static float getSampleRate() {
        float rate = FlipboardManager.instance.getConfig().sampleRate;
        // The config rate clamped to the range, so 1.7 becomes 1.0 and -0.2 becomes 0.0.
        return CommonUtil.clamp(rate, 0.0f, 1.0f);
    }

    /**
     * Returns true if the current device is in the sampling bucket.
     */
    public static boolean shouldSample() {
        // Rates of exactly 0 and 1 decide without hashing. Otherwise the device id falls into one
        // of 1000 buckets under experiment 0 and is sampled when its bucket is at most rate*1000:
        // a rate of 0.25 covers buckets 1 to 250, about a quarter of devices, and a given device
        // always gets the same answer. The int cast truncates, so a rate below 0.001 gives 0 and
        // samples no device.
        float sampleRate = getSampleRate();
        if (sampleRate == 0.0f) {
            return false;
        }
        if (sampleRate == 1.0f) {
            return true;
        }

        String udid = FlipboardManager.instance.getUdid();
        return ExperimentBucket.isInBucket(
            0, udid, 1000, 1, (int)(sampleRate * 1000));
    }

    /**
     * Sends a one-metric "performance" event, with the duration converted to seconds (1500 ms
     * becomes 1.5) and the sample rate included as "sample". Any exception is caught and logged,
     * so the caller never sees a failure.
     */
    public static void trackTiming(String name, long durationMillis) {
        if (shouldSample()) {
            // Put duration in fractional seconds.
            double durationSeconds = (double)durationMillis / 1000.0;

            try {
                UsageEvent event = new UsageEvent("performance");
                List<JsonObject> metrics = new ArrayList<JsonObject>(1);
                metrics.add(createMetric(name, durationSeconds, false));
                event.putData("metrics", metrics);
                event.putData("sample", getSampleRate());
                event.send();
            } catch(Exception e) {
                log.error(e.toString());
            }
        }
    }

    /**
     * The count is sent as the value 1, marked for sum aggregation, inside the same kind of
     * "performance" event as trackTiming.
     */
    public static void trackCount(String name) {
        if (shouldSample()) {
            try {
                UsageEvent event = new UsageEvent("performance");
                List<JsonObject> metrics = new ArrayList<JsonObject>(1);
                metrics.add(createMetric(name, 1, true));
                event.putData("metrics", metrics);
                event.putData("sample", getSampleRate());
                event.send();
            } catch(Exception e) {
                log.error(e.toString());
            }
        }
    }

    /**
     * A metric is {name, value}, with "aggregation":"sum" added only when aggregate is true.
     */
    public static JsonObject createMetric(String name, Number value,
                                          boolean aggregate) {
        JsonObject json = new JsonObject();
        json.set("name", name);
        json.set("value", value);
        if (aggregate) {
            json.set("aggregation", "sum");
        }
        return json;
    }   
}
