/*
 * Names the columns of the express_query table and gives its content URI, so the content values,
 * cursor and selection classes of this package build their queries from the same strings.
 * hasColumns tells whether a projection reaches any column other than _id, and a null projection
 * counts as all columns.
 */
package cn.eltetia.app.client.provider.expressquery;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code express_query} table.
 */
public class ExpressQueryColumns implements BaseColumns {
    public static final String TABLE_NAME = "express_query";
    /**
     * Appends the table name as the only path segment after the provider authority.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://cn.eltetia.app.client.provider.express_query/" + TABLE_NAME);

    public static final String _ID = new String("_id");

    public static final String USER = "user";

    public static final String COMPANY_CODE = "company_code";

    public static final String TRACKING_NUMBER = "tracking_number";

    public static final String STAGE = "stage";

    public static final String DATE = "date";

    public static final String TAKEN = "taken";

    public static final String READ = "read";

    public static final String REMARK = "remark";

    /**
     * Qualified with the table name, so it reads express_query._id.
     */
    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            USER,
            COMPANY_CODE,
            TRACKING_NUMBER,
            STAGE,
            DATE,
            TAKEN,
            READ,
            REMARK
    };
    // @formatter:on

    public static boolean hasColumns(String[] columns) {
        // A null projection stands for every column, so it counts as a match.
        if (columns == null) return true;
        for (String column : columns) {
            // A column matches by its exact name or, when table-qualified, by containing a dot
            // followed by the name; for example {"express_query.stage"} returns true, while
            // {"_id"} alone returns false because _id is never checked.
            if (USER.equals(column) || column.contains("." + USER)) return true;
            if (COMPANY_CODE.equals(column) || column.contains("." + COMPANY_CODE)) return true;
            if (TRACKING_NUMBER.equals(column) || column.contains("." + TRACKING_NUMBER)) return true;
            if (STAGE.equals(column) || column.contains("." + STAGE)) return true;
            if (DATE.equals(column) || column.contains("." + DATE)) return true;
            if (TAKEN.equals(column) || column.contains("." + TAKEN)) return true;
            if (READ.equals(column) || column.contains("." + READ)) return true;
            if (REMARK.equals(column) || column.contains("." + REMARK)) return true;
        }
        return false;
    }

}
