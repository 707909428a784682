package cn.eltetia.app.client.provider.expressread;

import android.content.ContentResolver;
import android.net.Uri;

import cn.eltetia.app.client.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code express_read} table.
 */
public class ExpressReadContentValues extends AbstractContentValues {
    @Override
    public Uri uri() {
        return ExpressReadColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, ExpressReadSelection where) {
        // With a null where, no selection or args reach the provider, so the update is unfiltered
        // across express_read. Returns the affected row count from ContentResolver.update.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Setters return this so calls chain. Passing null stores SQL NULL, the same result as
     * putUserIdNull.
     */
    public ExpressReadContentValues putUserId(Integer value) {
        mContentValues.put(ExpressReadColumns.USER_ID, value);
        return this;
    }

    public ExpressReadContentValues putUserIdNull() {
        mContentValues.putNull(ExpressReadColumns.USER_ID);
        return this;
    }

    /**
     * Stored as a Long. The matching filters in ExpressReadSelection take long or Long.
     */
    public ExpressReadContentValues putExpressId(Long value) {
        mContentValues.put(ExpressReadColumns.EXPRESS_ID, value);
        return this;
    }

    public ExpressReadContentValues putExpressIdNull() {
        mContentValues.putNull(ExpressReadColumns.EXPRESS_ID);
        return this;
    }

    public ExpressReadContentValues putRead(Boolean value) {
        mContentValues.put(ExpressReadColumns.READ, value);
        return this;
    }

    public ExpressReadContentValues putReadNull() {
        mContentValues.putNull(ExpressReadColumns.READ);
        return this;
    }

    public ExpressReadContentValues putDeleted(Boolean value) {
        mContentValues.put(ExpressReadColumns.DELETED, value);
        return this;
    }

    public ExpressReadContentValues putDeletedNull() {
        mContentValues.putNull(ExpressReadColumns.DELETED);
        return this;
    }
}
