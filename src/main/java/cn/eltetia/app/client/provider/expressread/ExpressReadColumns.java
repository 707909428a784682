/*
 * Names the columns of the express_read table and gives its content URI; each row pairs a user id
 * and an express id with read and deleted flags. hasColumns reports whether a projection touches
 * any of those four non-id columns, with null counting as all columns.
 */
package cn.eltetia.app.client.provider.expressread;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Columns for the {@code express_read} table.
 */
public class ExpressReadColumns implements BaseColumns {
    public static final String TABLE_NAME = "express_read";
    /**
     * Uses the same authority as ExpressQueryColumns.CONTENT_URI, with express_read as the path.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://cn.eltetia.app.client.provider.express_query/" + TABLE_NAME);

    public static final String _ID = new String("_id");

    public static final String USER_ID = "user_id";

    public static final String EXPRESS_ID = "express_id";

    public static final String READ = "read";

    public static final String DELETED = "deleted";

    public static final String DEFAULT_ORDER = TABLE_NAME + "." +_ID;

    // @formatter:off
    public static final String[] ALL_COLUMNS = new String[] {
            _ID,
            USER_ID,
            EXPRESS_ID,
            READ,
            DELETED
    };
    // @formatter:on

    public static boolean hasColumns(String[] columns) {
        // A null projection means all columns, so it matches.
        if (columns == null) return true;
        for (String column : columns) {
            // Matches a bare name or a qualified one such as express_read.user_id.
            if (USER_ID.equals(column) || column.contains("." + USER_ID)) return true;
            if (EXPRESS_ID.equals(column) || column.contains("." + EXPRESS_ID)) return true;
            if (READ.equals(column) || column.contains("." + READ)) return true;
            if (DELETED.equals(column) || column.contains("." + DELETED)) return true;
        }
        return false;
    }

}
