/*
 * Usage event model carrying an action, a style, the platform, client info and free-form
 * attributes. It can be registered with or unregistered from the usage manager.
 */
package flipboard.model;

import flipboard.json.JsonObject;
import flipboard.service.FlipboardManager;
import flipboard.usage.UsageManager;
import flipboard.util.AndroidUtil;
import flipboard.util.Logger;

public final class UsageEvent extends BaseModel {
    static Logger usageLog = Logger.getLogger("usage");
    public final DialogStyle destination;
    public final UsageAction origin;
    public final Platform platform = Platform.android;
    public JsonObject attributes;
    public ClientInfo store;
    public transient UsageEvent parent;

    /**
     * Leaves attributes and store null, so setting attributes needs the two-argument constructor.
     */
    public UsageEvent() {
        this.origin = null;
        this.destination = null;
    }

    public UsageEvent(UsageAction action, DialogStyle style) {
        this.origin = action;
        this.destination = style;
        this.store = new ClientInfo(FlipboardManager.instance);
        this.attributes = new JsonObject();
    }

    public final void setAttribute(String key, Object value) {
        // A null key is ignored. A null value removes the key instead of storing null.
        if (key != null)
            if (value == null) {
                this.attributes.remove(key);
                return;
            } else {
                this.attributes.put(key, value);
            }

    }

    public final void setEnumAttribute(UsageKey usageKey, Object value) {
        // Uses the enum constant's name, so UsageKey.item_id becomes the key item_id.
        setAttribute(usageKey.toString(), value);
    }

    public final void register() {
        UsageManager.instance.register(this);
    }

    public final void unregister() {
        UsageManager.instance.unregister(this);
    }

    public final void submitAsync() {
        // Runs unregister inside an UnregisterTask on a background thread.
        AndroidUtil.executeAsyncTask(new UnregisterTask(this));
    }
}
