/*
 * Singleton SQLite table that maps each account to its stored password. save inserts a row or
 * overwrites the one for that account, and findPassword looks a password up.
 */
package com.xy.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本机保存的账号和密码。键 "cur" 保存当前登录的账号。
 */
public class UserDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "xy_user.db";
    private static final String TABLE = "user";
    private static UserDao sInstance;

    private UserDao(Context context) {
        super(context, DB_NAME, null, 1);
    }

    public static synchronized UserDao getInstance(Context context) {
        if (sInstance == null) {
            // Keeps the application context, so the singleton does not hold on to an Activity.
            sInstance = new UserDao(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the primary key, so there is at most one row per account.
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void save(String account, String password) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);
        // CONFLICT_REPLACE makes a second save for the same account replace the earlier password
        // instead of failing.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 没有这个账号时返回 null
     */
    public String findPassword(String account) {
        // The account is bound as a selection argument, not concatenated into the SQL;
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"password"}, "account = ?",
                new String[]{account}, null, null, null)) {
            // moveToFirst is false when no row matched; because of the primary key, at most one
            // row can match.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
