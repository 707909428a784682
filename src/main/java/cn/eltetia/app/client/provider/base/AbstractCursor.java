package cn.eltetia.app.client.provider.base;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.provider.BaseColumns;

import java.util.HashMap;

/**
 * Reads the current row by column name; SQL NULL comes back as null.
 */
public abstract class AbstractCursor extends CursorWrapper {
    private final HashMap<String, Integer> mColumnIndexes = new HashMap<String, Integer>();

    public AbstractCursor(Cursor cursor) {
        super(cursor);
    }

    public long getId() {
        return getLong(getCachedColumnIndexOrThrow(BaseColumns._ID));
    }

    protected Integer getCachedColumnIndexOrThrow(String colName) {
        Integer index = mColumnIndexes.get(colName);
        if (index == null) {
            index = getColumnIndexOrThrow(colName);
            mColumnIndexes.put(colName, index);
        }
        return index;
    }

    protected Integer getIntegerOrNull(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getInt(index);
    }

    protected Long getLongOrNull(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        return isNull(index) ? null : getLong(index);
    }

    /**
     * Columns added by the upgrade steps default to the text 'true'/'false' (see
     * ExpressQuerySQLiteOpenHelperCallbacks); values written through ContentValues are 1/0.
     */
    protected Boolean getBoolean(String colName) {
        int index = getCachedColumnIndexOrThrow(colName);
        if (isNull(index)) return null;
        if (getType(index) == FIELD_TYPE_STRING) return Boolean.valueOf(getString(index));
        return getInt(index) != 0;
    }
}
