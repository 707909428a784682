/*
 * Supplies the hooks an SQLite open helper calls around opening, creating and upgrading the
 * database. onOpen, onPreCreate and onPostCreate do nothing, and onUpgrade migrates the
 * express_query and express_read tables one schema step at a time from the stored version.
 */
package cn.eltetia.app.client.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.eltetia.app.client.provider.expressread.ExpressReadColumns;

public class ExpressQuerySQLiteOpenHelperCallbacks {
    private static final String TAG = ExpressQuerySQLiteOpenHelperCallbacks.class.getSimpleName();

    private static final String UPGRADE_V2 = "ALTER TABLE express_query ADD COLUMN taken"
            + " INTEGER " + " ;";

    private static final String UPGRADE_V3 = "ALTER TABLE express_query ADD COLUMN user"
            + " INTEGER " + " ;";

    private static final String UPGRADE_V3_2 = "ALTER TABLE express_query ADD COLUMN read"
            + " INTEGER DEFAULT 'true' " + " ;";

    /**
     * IF NOT EXISTS lets this step run against a database that already has express_read without
     * failing.
     */
    private static final String UPGRADE_V4 = "CREATE TABLE IF NOT EXISTS express_read ( "
            + ExpressReadColumns._ID +" INTEGER PRIMARY KEY AUTOINCREMENT,"

            + " express_id" +
            " INTEGER,"

            + " read" +
            " INTEGER DEFAULT 'true' "
            +" );";


    private static final String UPGRADE_V5 = "ALTER TABLE express_read ADD COLUMN deleted"
            + " INTEGER DEFAULT 'false' " ;

    private static final String UPGRADE_V5_2 = "ALTER TABLE express_read ADD COLUMN user_id"
            + " INTEGER" ;

    private static final String UPGRADE_V6 = "ALTER TABLE express_query ADD COLUMN remark"
            + " TEXT " ;

    public void onOpen(final Context context, final SQLiteDatabase db) {
    }

    public void onPreCreate(final Context context, final SQLiteDatabase db) {
    }

    public void onPostCreate(final Context context, final SQLiteDatabase db) {
    }


    /**
     * Only oldVersion picks the starting step; newVersion is not read. For example, oldVersion 3
     * runs V4, then V5 and V5_2, then V6, while 0 or 6 and up change nothing.
     */
    public void onUpgrade(final Context context, final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        // Each case falls through so every later upgrade step is applied as well
        switch (oldVersion) {
            // ALTER TABLE ADD COLUMN fails if the column exists, and a failing execSQL throws, so
            // each step must run once and a failure stops the later ones.
            case 1:
                db.execSQL(UPGRADE_V2);
            case 2:
                db.execSQL(UPGRADE_V3);
                db.execSQL(UPGRADE_V3_2);
            case 3:
                db.execSQL(UPGRADE_V4);
            // This step needs the express_read table that the V4 step creates, so it must stay
            // after case 3.
            case 4:
                db.execSQL(UPGRADE_V5);
                db.execSQL(UPGRADE_V5_2);
            case 5:
                db.execSQL(UPGRADE_V6);
                break;
            default:
                break;
        }
    }
}
