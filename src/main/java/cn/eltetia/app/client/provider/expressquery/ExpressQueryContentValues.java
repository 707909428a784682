/*
 * Collects column values for an express_query row in the inherited mContentValues and writes them
 * through a ContentResolver against ExpressQueryColumns.CONTENT_URI. Each put method stores one
 * column and returns this, so calls chain before update runs, and each putXNull method stores an
 * explicit null for its column. update takes its filter from an ExpressQuerySelection and reads
 * both the selection string and its arguments from that one object.
 */
package cn.eltetia.app.client.provider.expressquery;

import android.content.ContentResolver;
import android.net.Uri;

import cn.eltetia.app.client.provider.base.AbstractContentValues;

/**
 * Content values wrapper for the {@code express_query} table.
 */
public class ExpressQueryContentValues extends AbstractContentValues {
    /**
     * Gives update the table's content URI.
     */
    @Override
    public Uri uri() {
        return ExpressQueryColumns.CONTENT_URI;
    }

    /**
     * Update row(s) using the values stored by this object and the given selection.
     *
     * @param contentResolver The content resolver to use.
     * @param where The selection to use (can be {@code null}).
     */
    public int update(ContentResolver contentResolver, ExpressQuerySelection where) {
        // Returns the row count reported by the resolver; with a null where, both the selection
        // and its arguments are passed as null, so no filter reaches the provider.
        return contentResolver.update(uri(), values(), where == null ? null : where.sel(), where == null ? null : where.args());
    }

    /**
     * Takes a boxed Integer, matching the nullable Integer that the cursor's getUser returns.
     */
    public ExpressQueryContentValues putUser(Integer value) {
        mContentValues.put(ExpressQueryColumns.USER, value);
        return this;
    }

    public ExpressQueryContentValues putUserNull() {
        mContentValues.putNull(ExpressQueryColumns.USER);
        return this;
    }

    public ExpressQueryContentValues putCompanyCode(String value) {
        mContentValues.put(ExpressQueryColumns.COMPANY_CODE, value);
        return this;
    }

    public ExpressQueryContentValues putCompanyCodeNull() {
        mContentValues.putNull(ExpressQueryColumns.COMPANY_CODE);
        return this;
    }

    public ExpressQueryContentValues putTrackingNumber(String value) {
        mContentValues.put(ExpressQueryColumns.TRACKING_NUMBER, value);
        return this;
    }

    public ExpressQueryContentValues putTrackingNumberNull() {
        mContentValues.putNull(ExpressQueryColumns.TRACKING_NUMBER);
        return this;
    }

    public ExpressQueryContentValues putStage(String value) {
        mContentValues.put(ExpressQueryColumns.STAGE, value);
        return this;
    }

    public ExpressQueryContentValues putStageNull() {
        mContentValues.putNull(ExpressQueryColumns.STAGE);
        return this;
    }

    /**
     * The date is a Long, the same type the cursor's getDate reads back and the selection's date
     * filters compare against.
     */
    public ExpressQueryContentValues putDate(Long value) {
        mContentValues.put(ExpressQueryColumns.DATE, value);
        return this;
    }

    public ExpressQueryContentValues putDateNull() {
        mContentValues.putNull(ExpressQueryColumns.DATE);
        return this;
    }

    /**
     * Stored as a Boolean; the selection matches taken and read through a single Boolean rather
     * than a list of values.
     */
    public ExpressQueryContentValues putTaken(Boolean value) {
        mContentValues.put(ExpressQueryColumns.TAKEN, value);
        return this;
    }

    public ExpressQueryContentValues putTakenNull() {
        mContentValues.putNull(ExpressQueryColumns.TAKEN);
        return this;
    }

    public ExpressQueryContentValues putRead(Boolean value) {
        mContentValues.put(ExpressQueryColumns.READ, value);
        return this;
    }

    public ExpressQueryContentValues putReadNull() {
        mContentValues.putNull(ExpressQueryColumns.READ);
        return this;
    }

    public ExpressQueryContentValues putRemark(String value) {
        mContentValues.put(ExpressQueryColumns.REMARK, value);
        return this;
    }

    /**
     * Calling a null setter after the value setter for the same column replaces the value, because
     * both write the same key.
     */
    public ExpressQueryContentValues putRemarkNull() {
        mContentValues.putNull(ExpressQueryColumns.REMARK);
        return this;
    }
}
