package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.BaseModel;
import flipboard.util.CommonUtil;

public final class AccountMeta extends BaseModel {
    public boolean enabled;
    transient boolean cached;
    public JsonObject response;

    public AccountMeta() {
    }

    @Override
    public final int hashCode() {
        int result1 = this.enabled ? 1 : 0;
        result1 = (result1 + 553) * 79 + (this.response != null ? this.response.hashCode() : 0);
        return result1;
    }

    @Override
    public final boolean equals(Object object) {
        boolean result;
        if (object instanceof AccountMeta) {
            AccountMeta that = (AccountMeta) object;
            result = that.enabled == this.enabled && CommonUtil.equal(that.response, this.response);
        } else {
            result = false;
        }

        return result;
    }
}
