package cn.eltetia.app.client.provider.expressread;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import cn.eltetia.app.client.provider.base.AbstractSelection;

/**
 * Selection for the {@code express_read} table.
 */
public class ExpressReadSelection extends AbstractSelection<ExpressReadSelection> {
    @Override
    public Uri uri() {
        return ExpressReadColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ExpressReadCursor} object, which is positioned before the first entry, or null.
     */
    public ExpressReadCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // A null from ContentResolver.query is returned as null rather than wrapped, so check it
        // before use.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        if (cursor == null) return null;
        return new ExpressReadCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public ExpressReadCursor query(ContentResolver contentResolver, String[] projection) {
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public ExpressReadCursor query(ContentResolver contentResolver) {
        return query(contentResolver, null, null);
    }


    public ExpressReadSelection id(long... value) {
        // Qualified as "express_read._id", matching DEFAULT_ORDER. The other filters use bare
        // names.
        addEquals("express_read." + ExpressReadColumns._ID, toObjectArray(value));
        return this;
    }


    /**
     * Each filter returns this so conditions chain on one selection. Equality filters accept
     * several boxed values per call.
     */
    public ExpressReadSelection userId(Integer... value) {
        addEquals(ExpressReadColumns.USER_ID, value);
        return this;
    }

    public ExpressReadSelection userIdNot(Integer... value) {
        addNotEquals(ExpressReadColumns.USER_ID, value);
        return this;
    }

    /**
     * USER_ID comparisons take an int, while EXPRESS_ID comparisons take a long, matching
     * putUserId(Integer) and putExpressId(Long).
     */
    public ExpressReadSelection userIdGt(int value) {
        addGreaterThan(ExpressReadColumns.USER_ID, value);
        return this;
    }

    public ExpressReadSelection userIdGtEq(int value) {
        addGreaterThanOrEquals(ExpressReadColumns.USER_ID, value);
        return this;
    }

    public ExpressReadSelection userIdLt(int value) {
        addLessThan(ExpressReadColumns.USER_ID, value);
        return this;
    }

    public ExpressReadSelection userIdLtEq(int value) {
        addLessThanOrEquals(ExpressReadColumns.USER_ID, value);
        return this;
    }

    public ExpressReadSelection expressId(Long... value) {
        addEquals(ExpressReadColumns.EXPRESS_ID, value);
        return this;
    }

    public ExpressReadSelection expressIdNot(Long... value) {
        addNotEquals(ExpressReadColumns.EXPRESS_ID, value);
        return this;
    }

    public ExpressReadSelection expressIdGt(long value) {
        addGreaterThan(ExpressReadColumns.EXPRESS_ID, value);
        return this;
    }

    public ExpressReadSelection expressIdGtEq(long value) {
        addGreaterThanOrEquals(ExpressReadColumns.EXPRESS_ID, value);
        return this;
    }

    public ExpressReadSelection expressIdLt(long value) {
        addLessThan(ExpressReadColumns.EXPRESS_ID, value);
        return this;
    }

    public ExpressReadSelection expressIdLtEq(long value) {
        addLessThanOrEquals(ExpressReadColumns.EXPRESS_ID, value);
        return this;
    }

    /**
     * Takes one Boolean per call, which toObjectArray wraps for addEquals.
     */
    public ExpressReadSelection read(Boolean value) {
        addEquals(ExpressReadColumns.READ, toObjectArray(value));
        return this;
    }

    public ExpressReadSelection deleted(Boolean value) {
        addEquals(ExpressReadColumns.DELETED, toObjectArray(value));
        return this;
    }

}
