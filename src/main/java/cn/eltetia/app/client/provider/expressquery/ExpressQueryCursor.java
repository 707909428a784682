package cn.eltetia.app.client.provider.expressquery;

import android.database.Cursor;

import cn.eltetia.app.client.provider.base.AbstractCursor;

/**
 * Cursor wrapper for the {@code express_query} table.
 */
public class ExpressQueryCursor extends AbstractCursor {
    /**
     * Getters read columns by name, so the wrapped cursor's projection must include each column
     * that is read.
     */
    public ExpressQueryCursor(Cursor cursor) {
        super(cursor);
    }

    /**
     * Id of the user
     */
    public Integer getUser() {
        return getIntegerOrNull(ExpressQueryColumns.USER);
    }

    /**
     * Value of the express's company code
     */
    public String getCompanyCode() {
        // Reads the current row, so move the cursor onto a row first. A cursor still before the
        // first entry cannot return values.
        Integer index = getCachedColumnIndexOrThrow(ExpressQueryColumns.COMPANY_CODE);
        return getString(index);
    }

    /**
     * Value of the express's tracking number
     */
    public String getTrackingNumber() {
        Integer index = getCachedColumnIndexOrThrow(ExpressQueryColumns.TRACKING_NUMBER);
        return getString(index);
    }

    /**
     * Value of the express's delivery stage
     */
    public String getStage() {
        Integer index = getCachedColumnIndexOrThrow(ExpressQueryColumns.STAGE);
        return getString(index);
    }

    /**
     * Most recent date
     */
    public Long getDate() {
        return getLongOrNull(ExpressQueryColumns.DATE);
    }

    /**
     * Whether the express has taken
     */
    public Boolean getTaken() {
        // Returns a boxed Boolean. The conversion from the stored value is done in AbstractCursor.
        return getBoolean(ExpressQueryColumns.TAKEN);
    }

    /**
     * Whether the tracking has been read
     */
    public Boolean getRead() {
        return getBoolean(ExpressQueryColumns.READ);
    }

    /**
     * User defined remark
     */
    public String getRemark() {
        Integer index = getCachedColumnIndexOrThrow(ExpressQueryColumns.REMARK);
        return getString(index);
    }
}
