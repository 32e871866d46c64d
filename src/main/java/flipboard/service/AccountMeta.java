/*
 * Account metadata model whose equality and hash depend only on isReadLaterService and
 * selectedShareTargets. The fields readLater, shareTargets and cached are ignored by both methods,
 * so two instances differing only there compare equal.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.model.BaseModel;
import flipboard.util.CommonUtil;

public final class AccountMeta extends BaseModel {
    public boolean isReadLaterService;
    /**
     * Transient, so Java serialization skips it; it plays no part in equals or hashCode.
     */
    transient boolean cached;
    public JsonObject selectedShareTargets;
    public boolean readLater;
    public JsonObject shareTargets;

    public AccountMeta() {
    }

    @Override
    public final int hashCode() {
        int result = this.isReadLaterService ? 1 : 0;
        // Worked example: isReadLaterService true with null selectedShareTargets gives (1 + 553) *
        // 79 + 0 = 43766.
        result = (result + 553) * 79 + (this.selectedShareTargets != null ? this.selectedShareTargets.hashCode() : 0);
        return result;
    }

    @Override
    public final boolean equals(Object object) {
        boolean result;
        if (object instanceof AccountMeta) {
            AccountMeta that = (AccountMeta) object;
            // Uses the same two fields as hashCode, so equal objects always hash alike;
            // CommonUtil.equal compares the share-target objects.
            result = that.isReadLaterService == this.isReadLaterService && CommonUtil.equal(that.selectedShareTargets, this.selectedShareTargets);
        } else {
            result = false;
        }

        return result;
    }
}
