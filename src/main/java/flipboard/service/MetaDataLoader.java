/*
 * Database task that reads a metadata holder's blob from the row matching the source's row id and
 * hands it to the holder for parsing. Whatever happens, the holder ends up with a non-null
 * metadata object.
 */
package flipboard.service;

import flipboard.json.JsonObject;
import flipboard.util.StringUtil;

/**
 * MetaDataLoader loads the meta data of a holder from the database.
 */
final class MetaDataLoader extends DatabaseTable {
    final MetaDataHolder holder;

    MetaDataLoader(MetaDataHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void updateRecord() {
        try {
            // The table name comes from the runDatabaseTask call in MetaDataHolder, which passes
            // the source's table.
            rawQuery(StringUtil.format("select metadata from %s where id=?", tableName),
                    String.valueOf(holder.source.getRowId()));
            if (cursor.moveToNext()) {
                byte[] bytes = getBlob("metaData");
                holder.loadFromBytes(bytes);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed so that the fallback below still runs.
            MetaDataHolder.log.warn("Unexpected exception: %s loading %s.%d.metadata",
                    e, tableName, holder.source.getRowId());
        }
        // A missing row, a failed parse or a query error all leave an empty object, so the
        // holder's lazy loader stops querying and callers never get null.
        if (holder.metaData == null) {
            holder.metaData = new JsonObject();
        }
    }
}
