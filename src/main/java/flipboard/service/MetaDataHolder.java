package flipboard.service;

import flipboard.json.ApiReader;
import flipboard.json.JsonObject;
import flipboard.util.Logger;

import java.io.IOException;

/**
 * This object controls access to the metaData blob attached to various
 * types of service model objects. It parses the blob into a JsonObject
 * the first time it is needed.
 */
public final class MetaDataHolder {
    static final Logger log = FlipboardManager.serviceLog;

    Labeled source;
    JsonObject metaData;

    public MetaDataHolder(Labeled source) {
        this.source = source;
    }

    private JsonObject loadMetaDataIfNeeded() {
        if (metaData == null) {
            FlipboardManager.instance.runDatabaseTask(source.getTableName(), new MetaDataLoader(this));
        }
        return metaData;
    }

    public final void loadFromBytes(byte[] bytes) {
        try {
            if (bytes != null) {
                metaData = new ApiReader(bytes).readObject();
            } else {
                metaData = new JsonObject();
            }
        } catch (IOException e) {
            log.warn("failed to load meta data: %e", e);
        }
    }

    /**
     * Returns true if the given <code>flagName</code> exists as a key in the metadata
     * blob with the value <code>true</code>.
     */
    public final boolean hasFlag(String flagName) {
        return loadMetaDataIfNeeded().getBooleanOr(flagName, false);
    }

    public final boolean hasFlagValue(String flagName) {
        return loadMetaDataIfNeeded().getBooleanOr(flagName, false);
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof MetaDataHolder) {
            MetaDataHolder otherHolder = (MetaDataHolder) object;
            JsonObject thisValues = loadMetaDataIfNeeded();
            JsonObject otherValues = otherHolder.loadMetaDataIfNeeded();
            return thisValues.equals(otherValues);
        } else {
            return false;
        }
    }

    /**
     * Returns the sub-object for the specified <code>key</code>.
     */
    public final JsonObject getMetaValues(String key) {
        return loadMetaDataIfNeeded().getObject(key);
    }

    @Override
    public final String toString() {
        return metaData == null ? "<not loaded>" : metaData.toString();
    }
}
