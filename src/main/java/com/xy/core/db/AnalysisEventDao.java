/*
 * Process-wide SQLite store of event log JSON strings, each row stamped with the time it was
 * inserted. This class only creates the table and inserts rows; it never reads or deletes them.
 */
package com.xy.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 支付页面交来的待上传事件日志
 */
public class AnalysisEventDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "xy_event.db";
    private static final String TABLE = "event";
    private static AnalysisEventDao sInstance;

    private AnalysisEventDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized AnalysisEventDao getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the singleton does not hold on to an Activity.
            sInstance = new AnalysisEventDao(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT _id keeps rows in insertion order; time holds Unix seconds.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, log TEXT, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void add(String logJson) {
        ContentValues values = new ContentValues();
        values.put("log", logJson);
        // Dividing by 1000 turns milliseconds into whole seconds, e.g. 1700000000123 ms becomes
        // 1700000000.
        values.put("time", System.currentTimeMillis() / 1000);
        getWritableDatabase().insert(TABLE, null, values);
    }
}
