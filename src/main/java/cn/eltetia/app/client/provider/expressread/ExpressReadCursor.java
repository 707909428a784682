package cn.eltetia.app.client.provider.expressread;

import android.database.Cursor;

import cn.eltetia.app.client.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code express_read} table.
 */
public class ExpressReadCursor extends AbstractCursor {
    /**
     * Getters read by column name, so the wrapped cursor must include each column read and be
     * positioned on a row.
     */
    public ExpressReadCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * User's id
     */
    public Integer getUserId() {
        return getIntegerOrNull(ExpressReadColumns.USER_ID);
    }

    /**
     * Express's id
     */
    public Long getExpressId() {
        return getLongOrNull(ExpressReadColumns.EXPRESS_ID);
    }

    /**
     * Whether the express has read
     */
    public Boolean getRead() {
        return getBoolean(ExpressReadColumns.READ);
    }

    /**
     * Whether the express has deleted
     */
    public Boolean getDeleted() {
        return getBoolean(ExpressReadColumns.DELETED);
    }
}
