/*
 * Creates and opens the SQLite database behind ExpressQueryProvider. On a new install onCreate
 * runs the callbacks' onPreCreate, then the two CREATE TABLE statements, then onPostCreate. An
 * existing file at an older version goes to onUpgrade, which hands all the work to the callbacks,
 * and every open also reaches the callbacks' onOpen.
 */
package cn.eltetia.app.client.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.eltetia.app.client.provider.expressquery.ExpressQueryColumns;
import cn.eltetia.app.client.provider.expressread.ExpressReadColumns;

/**
 * The database behind ExpressQueryProvider. A new install gets the version 6 tables at once; older
 * ones are brought up by ExpressQuerySQLiteOpenHelperCallbacks.onUpgrade.
 */
public class ExpressQuerySQLiteOpenHelper extends SQLiteOpenHelper {
    /**
     * File name of the database in the app's private database directory; changing it starts a new,
     * empty database.
     */
    public static final String DATABASE_FILE_NAME = "express_query.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade for existing installs; the CREATE
     * statements must then match what the upgrade steps produce.
     */
    private static final int DATABASE_VERSION = 6;

    // Same columns, types and defaults (the text 'true'/'false' included) as the upgrade steps leave.
    private static final String SQL_CREATE_TABLE_EXPRESS_QUERY = "CREATE TABLE IF NOT EXISTS "
            + ExpressQueryColumns.TABLE_NAME + " ( "
            + ExpressQueryColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ExpressQueryColumns.USER + " INTEGER, "
            + ExpressQueryColumns.COMPANY_CODE + " TEXT, "
            + ExpressQueryColumns.TRACKING_NUMBER + " TEXT, "
            + ExpressQueryColumns.STAGE + " TEXT, "
            + ExpressQueryColumns.DATE + " INTEGER, "
            + ExpressQueryColumns.TAKEN + " INTEGER, "
            + ExpressQueryColumns.READ + " INTEGER DEFAULT 'true', "
            + ExpressQueryColumns.REMARK + " TEXT )";

    /**
     * IF NOT EXISTS keeps this statement harmless if a callback has already created the table.
     */
    private static final String SQL_CREATE_TABLE_EXPRESS_READ = "CREATE TABLE IF NOT EXISTS "
            + ExpressReadColumns.TABLE_NAME + " ( "
            + ExpressReadColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ExpressReadColumns.USER_ID + " INTEGER, "
            + ExpressReadColumns.EXPRESS_ID + " INTEGER, "
            + ExpressReadColumns.READ + " INTEGER DEFAULT 'true', "
            + ExpressReadColumns.DELETED + " INTEGER DEFAULT 'false' )";

    private final Context mContext;
    /**
     * A single callbacks instance receives every lifecycle hook for this helper.
     */
    private final ExpressQuerySQLiteOpenHelperCallbacks mOpenHelperCallbacks = new ExpressQuerySQLiteOpenHelperCallbacks();

    public ExpressQuerySQLiteOpenHelper(Context context) {
        // A null cursor factory gives the standard SQLiteCursor.
        super(context, DATABASE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The callbacks run before and after table creation, inside the same onCreate call.
        mOpenHelperCallbacks.onPreCreate(mContext, db);
        db.execSQL(SQL_CREATE_TABLE_EXPRESS_QUERY);
        db.execSQL(SQL_CREATE_TABLE_EXPRESS_READ);
        mOpenHelperCallbacks.onPostCreate(mContext, db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // The superclass onOpen runs first, then the callbacks see an already open database.
        super.onOpen(db);
        mOpenHelperCallbacks.onOpen(mContext, db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate is not run for an existing file, so any table or column added since the old
        // version must be created here by the callbacks.
        mOpenHelperCallbacks.onUpgrade(mContext, db, oldVersion, newVersion);
    }
}
