package com.welvinor.bsocr.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.welvinor.bsocr.log.Logger;

/**
 * Adapter over the history table. open() must be called first, since database is only assigned
 * there.
 */
public class HistoryDbAdapter {
    private Context context = null;
    private SQLiteDatabase database;  // database object
    private HistoryDbHelper dbHelper;  // database helper

    public HistoryDbAdapter(Context _context) {
        context = _context;
    }

    /**
     * db insertion; removes the oldest entry once 15 entries are stored.
     */
    public long insertHistory(String url, byte[] image, int result_type,
                              String result_sno, long date, long expdate, double lat, double lng) {
        // Caps the table near 15 rows. At 15 or more, the oldest-dated rows are removed before the
        // new row is inserted.
        long count = DatabaseUtils.queryNumEntries(database, HistoryDbHelper.DATABASE_TABLE );
        if ( count >= 15L ) {
            deleteOldest();
        }
        ContentValues initialValues = new ContentValues();
        initialValues.put(HistoryDbHelper.KEY_IMAGE_URL, url);
        initialValues.put(HistoryDbHelper.KEY_IMAGE_BLOB, image);
        initialValues.put(HistoryDbHelper.KEY_CASE_VALUE, result_type);
        initialValues.put(HistoryDbHelper.KEY_NUMBER_VALUE, result_sno);
        initialValues.put(HistoryDbHelper.KEY_DATE_VALUE, date);
        initialValues.put(HistoryDbHelper.KEY_EXPIREDATE_VALUE, expdate);
        initialValues.put(HistoryDbHelper.KEY_LAT_VALUE, lat);
        initialValues.put(HistoryDbHelper.KEY_LNG_VALUE, lng);

        // Insert the data into the db.
        return database.insert(HistoryDbHelper.DATABASE_TABLE, null, initialValues);
    }

    /**
     * Open database and dbhelper
     *
     * @return database adapter.
     */
    public HistoryDbAdapter open() {
        // obtain an instance of HistoryDbHelper(Context, DATABASE_NAME, null, DATABASE_VERSION).
        dbHelper = new HistoryDbHelper(context);
        // obtain Writable db from dbHelper.
        database = dbHelper.getWritableDatabase();

        return this;
    }

    /**
     * Delete History
     */
    public boolean deleteHistory(long rowId) {
        Logger.logInfo("Delete called", "value__" + rowId);
        // Returns true only if at least one row matched rowId and was removed.
        return database.delete(HistoryDbHelper.DATABASE_TABLE, HistoryDbHelper.KEY_ROWID + "=" + rowId, null) > 0;
    }

    /**
     * result history from db with rowid
     *
     * @return Cursor
     */
    public Cursor getHistory(long rowId) {
        // Build a cursor that selects the correct history and moves the cursor to the entry.
        Cursor cursor = database.query(true,
                HistoryDbHelper.DATABASE_TABLE,
                new String[]{HistoryDbHelper.KEY_ROWID, HistoryDbHelper.KEY_IMAGE_URL,
                        HistoryDbHelper.KEY_IMAGE_BLOB, HistoryDbHelper.KEY_CASE_VALUE,
                        HistoryDbHelper.KEY_NUMBER_VALUE, HistoryDbHelper.KEY_DATE_VALUE,
                        HistoryDbHelper.KEY_EXPIREDATE_VALUE, HistoryDbHelper.KEY_LAT_VALUE,
                        HistoryDbHelper.KEY_LNG_VALUE},
                HistoryDbHelper.KEY_ROWID + "=" + rowId, null, null, null, null, null);
        if (cursor != null) {
            // With no matching row the cursor is empty and moveToFirst leaves it unpositioned, so
            // callers should check getCount.
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Close Database Adapter
     */
    public void close() {
        // Closes the helper's database. open() is needed again before further use.
        dbHelper.close();
    }

    /**
     * delete oldest
     */
    public void deleteOldest() {
        // Every row tied for the smallest date is deleted, not just one.
        database.execSQL("DELETE FROM historys WHERE date = (select MIN(date) from historys)");
    }

    /**
     * Delete All History
     */
    public boolean deleteAllHistory() {
        Logger.logInfo("Delete called", "deleteAllHistory");
        return database.delete(HistoryDbHelper.DATABASE_TABLE, null, null) > 0;
    }

    /**
     * Return a cursor over all history entries in the database, newest first.
     *
     * @return Cursor over all history entries
     */
    public Cursor getAllHistory() {
        // Ordered by date descending, so the newest entry comes first.
        return database.query(HistoryDbHelper.DATABASE_TABLE
                , new String[]{HistoryDbHelper.KEY_ROWID, HistoryDbHelper.KEY_IMAGE_URL,
                HistoryDbHelper.KEY_IMAGE_BLOB, HistoryDbHelper.KEY_CASE_VALUE,
                HistoryDbHelper.KEY_NUMBER_VALUE, HistoryDbHelper.KEY_DATE_VALUE,
                HistoryDbHelper.KEY_EXPIREDATE_VALUE, HistoryDbHelper.KEY_LAT_VALUE,
                HistoryDbHelper.KEY_LNG_VALUE
        }
                , null, null, null, null, "date DESC");
    }
}
