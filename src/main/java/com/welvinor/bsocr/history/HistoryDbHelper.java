package com.welvinor.bsocr.history;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvinor.bsocr.log.Logger;

/**
 * Database Helper Class.
 * <p/>
 * extends SQLiteOpenHelper // to create a SQLite database on your device.
 */
class HistoryDbHelper extends SQLiteOpenHelper {

    // DB Meta Informations.
    protected static final String DATABASE_NAME = "history_data";  // Database file name.
    /**
     * Raising this value makes onUpgrade drop and recreate the table on existing installs, losing
     * all stored history.
     */
    protected static final int DATABASE_VERSION = 2;  // Database Version.
    protected static final String DATABASE_TABLE = "historys";  // Current Table Name in Database.
    // Database Table column names.
    static final String KEY_IMAGE_URL = "image_url";
    static final String KEY_IMAGE_BLOB = "image_blob";
    static final String KEY_CASE_VALUE = "result_case";
    static final String KEY_NUMBER_VALUE = "result_number";
    static final String KEY_DATE_VALUE = "date";
    static final String KEY_EXPIREDATE_VALUE = "expired_date";
    static final String KEY_LAT_VALUE = "lat";
    static final String KEY_LNG_VALUE = "lng";
    static final String KEY_ROWID = "_id";

    // Database Table creation statements.
    private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE
            + "(" + KEY_ROWID + " integer primary key autoincrement, "
            + KEY_IMAGE_URL + " text not null, "
            + KEY_IMAGE_BLOB + " blob, "
            + KEY_CASE_VALUE + " integer not null, "
            + KEY_NUMBER_VALUE + " text not null, "
            + KEY_DATE_VALUE + " long not null, "
            + KEY_EXPIREDATE_VALUE + " long not null, "
            + KEY_LAT_VALUE + " double not null, "
            + KEY_LNG_VALUE + " double not null);";

    /**
     * 생성자
     *
     * @param context database context
     */
    HistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Called when the database is created for the first time.
     *
     * @param database database object
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL(DATABASE_CREATE);
    }

    /**
     * Called when the database needs to be upgraded.
     *
     * @param database   database object
     * @param oldVersion previous db version
     * @param newVersion newest db version
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.logWarning("HistoryDBAdapter", "Upgrading database from version " + oldVersion
                + " to " + newVersion + ", which will destroy all old data");
        // Any upgrade, from whatever older version, discards all rows instead of migrating them.
        database.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
        onCreate(database);
    }
}
