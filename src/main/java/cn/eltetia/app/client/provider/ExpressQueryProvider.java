/*
 * Exposes two SQLite tables through one ContentProvider. A UriMatcher maps each table path to its
 * index, and that index picks both the table name and its default sort order. Each operation
 * resolves the uri first, so an unknown path throws before the database is touched. Reads and
 * writes go through a single ExpressQuerySQLiteOpenHelper created in onCreate, and a write
 * notifies its uri only when it changed something.
 */
package cn.eltetia.app.client.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import cn.eltetia.app.client.provider.expressquery.ExpressQueryColumns;
import cn.eltetia.app.client.provider.expressread.ExpressReadColumns;

/**
 * Serves content://cn.eltetia.app.client.provider.express_query/express_query and .../express_read.
 * Cursors watch their uri and every write notifies it, so loaders and observers reload.
 */
public class ExpressQueryProvider extends ContentProvider {
    public static final String AUTHORITY = "cn.eltetia.app.client.provider.express_query";

    // The UriMatcher code is the index into both arrays.
    private static final String[] TABLES = { ExpressQueryColumns.TABLE_NAME, ExpressReadColumns.TABLE_NAME };
    /**
     * Kept in the same order as TABLES; adding a table means adding its default order at the same
     * index.
     */
    private static final String[] DEFAULT_ORDERS = { ExpressQueryColumns.DEFAULT_ORDER, ExpressReadColumns.DEFAULT_ORDER };
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Registers each table path with its array index as the match code, so TABLES[i] and
        // DEFAULT_ORDERS[i] describe the same table.
        for (int i = 0; i < TABLES.length; i++) {
            URI_MATCHER.addURI(AUTHORITY, TABLES[i], i);
        }
    }

    /**
     * Created in onCreate; the database file itself is opened only on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private ExpressQuerySQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        mOpenHelper = new ExpressQuerySQLiteOpenHelper(getContext());
        return true;
    }

    private static int match(Uri uri) {
        int match = URI_MATCHER.match(uri);
        // Turns an unregistered path into an IllegalArgumentException, so every caller below can
        // index the arrays with the result directly.
        if (match == UriMatcher.NO_MATCH) throw new IllegalArgumentException("Unknown uri: " + uri);
        return match;
    }

    @Override
    public String getType(Uri uri) {
        // Builds a directory MIME type of the form vnd.android.cursor.dir/vnd.<authority>.<table>,
        // one per table.
        return ContentResolver.CURSOR_DIR_BASE_TYPE + "/vnd." + AUTHORITY + "." + TABLES[match(uri)];
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        // A null sortOrder falls back to the table's default order; no GROUP BY or HAVING is ever
        // applied.
        Cursor cursor = mOpenHelper.getReadableDatabase().query(TABLES[match], projection, selection, selectionArgs,
                null, null, sortOrder == null ? DEFAULT_ORDERS[match] : sortOrder);
        // Ties the cursor to the queried uri so the notifyChange calls below make observers of
        // that uri reload.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // insertOrThrow raises an SQLException on failure instead of returning -1, so the notify
        // and the returned uri run only after a real insert; a new row 42 gives the uri with "/42"
        // appended.
        long id = mOpenHelper.getWritableDatabase().insertOrThrow(TABLES[match(uri)], null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(TABLES[match(uri)], values, selection, selectionArgs);
        // Notifies only when at least one row changed, so an update or delete matching nothing
        // triggers no reload.
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(TABLES[match(uri)], selection, selectionArgs);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
