/*
 * Builds a filter on the express_query table and runs it through a ContentResolver. Each filter
 * method hands a column name and its values to the inherited AbstractSelection helpers and returns
 * this, so conditions accumulate across chained calls. query then sends the built sel() and args()
 * to ExpressQueryColumns.CONTENT_URI and wraps the resulting Cursor in an ExpressQueryCursor. The
 * same object also serves as the where argument of ExpressQueryContentValues.update.
 */
package cn.eltetia.app.client.provider.expressquery;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import cn.eltetia.app.client.provider.base.AbstractSelection;

/**
 * Selection for the {@code express_query} table.
 */
public class ExpressQuerySelection extends AbstractSelection<ExpressQuerySelection> {
    /**
     * query reads the target URI from here.
     */
    @Override
    public Uri uri() {
        return ExpressQueryColumns.CONTENT_URI;
    }

    /**
     * Query the given content resolver using this selection.
     *
     * @param contentResolver The content resolver to query.
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself). Passing null will use the default sort order, which may be unordered.
     * @return A {@code ExpressQueryCursor} object, which is positioned before the first entry, or null.
     */
    public ExpressQueryCursor query(ContentResolver contentResolver, String[] projection, String sortOrder) {
        // Runs against the content URI with whatever conditions have been added so far.
        Cursor cursor = contentResolver.query(uri(), projection, sel(), args(), sortOrder);
        // A null cursor from the resolver is returned as null rather than wrapped, so callers must
        // check for it.
        if (cursor == null) return null;
        return new ExpressQueryCursor(cursor);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, projection, null)}.
     */
    public ExpressQueryCursor query(ContentResolver contentResolver, String[] projection) {
        // Passes a null sort order, leaving row order to the provider.
        return query(contentResolver, projection, null);
    }

    /**
     * Equivalent of calling {@code query(contentResolver, null, null)}.
     */
    public ExpressQueryCursor query(ContentResolver contentResolver) {
        // Also passes a null projection, so every column is requested.
        return query(contentResolver, null, null);
    }


    public ExpressQuerySelection id(long... value) {
        // The id column is qualified with the table name, and toObjectArray converts the primitive
        // longs to objects, in line with the boxed arrays that the other filter methods pass to
        // addEquals.
        addEquals("express_query." + ExpressQueryColumns._ID, toObjectArray(value));
        return this;
    }


    /**
     * Passes the whole varargs array to addEquals in one call.
     */
    public ExpressQuerySelection user(Integer... value) {
        addEquals(ExpressQueryColumns.USER, value);
        return this;
    }

    public ExpressQuerySelection userNot(Integer... value) {
        addNotEquals(ExpressQueryColumns.USER, value);
        return this;
    }

    /**
     * Range filters take a primitive int, so unlike user(...) they cannot receive null.
     */
    public ExpressQuerySelection userGt(int value) {
        addGreaterThan(ExpressQueryColumns.USER, value);
        return this;
    }

    public ExpressQuerySelection userGtEq(int value) {
        addGreaterThanOrEquals(ExpressQueryColumns.USER, value);
        return this;
    }

    public ExpressQuerySelection userLt(int value) {
        addLessThan(ExpressQueryColumns.USER, value);
        return this;
    }

    public ExpressQuerySelection userLtEq(int value) {
        addLessThanOrEquals(ExpressQueryColumns.USER, value);
        return this;
    }

    public ExpressQuerySelection companyCode(String... value) {
        addEquals(ExpressQueryColumns.COMPANY_CODE, value);
        return this;
    }

    public ExpressQuerySelection companyCodeNot(String... value) {
        addNotEquals(ExpressQueryColumns.COMPANY_CODE, value);
        return this;
    }

    /**
     * Uses addLike instead of addEquals and passes the strings on unchanged.
     */
    public ExpressQuerySelection companyCodeLike(String... value) {
        addLike(ExpressQueryColumns.COMPANY_CODE, value);
        return this;
    }

    public ExpressQuerySelection trackingNumber(String... value) {
        addEquals(ExpressQueryColumns.TRACKING_NUMBER, value);
        return this;
    }

    public ExpressQuerySelection trackingNumberNot(String... value) {
        addNotEquals(ExpressQueryColumns.TRACKING_NUMBER, value);
        return this;
    }

    public ExpressQuerySelection trackingNumberLike(String... value) {
        addLike(ExpressQueryColumns.TRACKING_NUMBER, value);
        return this;
    }

    public ExpressQuerySelection stage(String... value) {
        addEquals(ExpressQueryColumns.STAGE, value);
        return this;
    }

    public ExpressQuerySelection stageNot(String... value) {
        addNotEquals(ExpressQueryColumns.STAGE, value);
        return this;
    }

    public ExpressQuerySelection stageLike(String... value) {
        addLike(ExpressQueryColumns.STAGE, value);
        return this;
    }

    /**
     * date takes Long values, the same type the content values and cursor use for this column.
     */
    public ExpressQuerySelection date(Long... value) {
        addEquals(ExpressQueryColumns.DATE, value);
        return this;
    }

    public ExpressQuerySelection dateNot(Long... value) {
        addNotEquals(ExpressQueryColumns.DATE, value);
        return this;
    }

    /**
     * Bounds on date take a primitive long, so they always need a value.
     */
    public ExpressQuerySelection dateGt(long value) {
        addGreaterThan(ExpressQueryColumns.DATE, value);
        return this;
    }

    public ExpressQuerySelection dateGtEq(long value) {
        addGreaterThanOrEquals(ExpressQueryColumns.DATE, value);
        return this;
    }

    public ExpressQuerySelection dateLt(long value) {
        addLessThan(ExpressQueryColumns.DATE, value);
        return this;
    }

    public ExpressQuerySelection dateLtEq(long value) {
        addLessThanOrEquals(ExpressQueryColumns.DATE, value);
        return this;
    }

    /**
     * Takes one Boolean rather than varargs, and toObjectArray wraps it into the array that
     * addEquals receives.
     */
    public ExpressQuerySelection taken(Boolean value) {
        addEquals(ExpressQueryColumns.TAKEN, toObjectArray(value));
        return this;
    }

    public ExpressQuerySelection read(Boolean value) {
        addEquals(ExpressQueryColumns.READ, toObjectArray(value));
        return this;
    }

    /**
     * remark offers equality, inequality and like filters but no range filters, as with the other
     * string columns.
     */
    public ExpressQuerySelection remark(String... value) {
        addEquals(ExpressQueryColumns.REMARK, value);
        return this;
    }

    public ExpressQuerySelection remarkNot(String... value) {
        addNotEquals(ExpressQueryColumns.REMARK, value);
        return this;
    }

    /**
     * Last of the filter methods; each of them returns this, so a selection can be built in one
     * chained expression.
     */
    public ExpressQuerySelection remarkLike(String... value) {
        addLike(ExpressQueryColumns.REMARK, value);
        return this;
    }

}
