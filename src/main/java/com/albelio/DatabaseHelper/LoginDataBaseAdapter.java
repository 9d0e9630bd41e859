/*
 * Wraps one SQLite table of accounts keyed by an autoincrement ID. open must run before any
 * insert, update or lookup, and close afterwards. Email is not unique in the schema, so lookups
 * read the newest matching row, while updatePassword rewrites every matching row.
 */
package com.albelio.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The accounts (name, email, password, mobile), kept in SQLite.
 */
public class LoginDataBaseAdapter {
    static final String DATABASE_NAME = "login.db";
    static final int DATABASE_VERSION = 1;
    static final String TABLE_LOGIN = "LOGIN";
    static final String DATABASE_CREATE = "create table " + TABLE_LOGIN
            + " (ID integer primary key autoincrement, NAME text, EMAIL text, PASSWORD text, MOBILE text)";

    /**
     * Null until open runs, and every data method dereferences it.
     */
    private SQLiteDatabase db;
    private final DataBaseHelper dbHelper;

    public LoginDataBaseAdapter(Context context) {
        dbHelper = new DataBaseHelper(context);
    }

    public LoginDataBaseAdapter open() {
        db = dbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        db.close();
    }

    public void insertEntry(String name, String email, String password, String mobile) {
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("EMAIL", email);
        values.put("PASSWORD", password);
        values.put("MOBILE", mobile);
        // Each call adds a new row, even for an email that is already stored.
        db.insert(TABLE_LOGIN, null, values);
    }

    public void updatePassword(String email, String password) {
        ContentValues values = new ContentValues();
        values.put("PASSWORD", password);
        db.update(TABLE_LOGIN, values, "EMAIL=?", new String[]{email});
    }

    /**
     * The password stored for the email, or null when no account has it.
     */
    public String getSinlgeEntry(String email) {
        return getColumn(email, "PASSWORD");
    }

    /**
     * The mobile number stored for the email, or null when no account has it.
     */
    public String getSinlgeEntryMob(String email) {
        return getColumn(email, "MOBILE");
    }

    private String getColumn(String email, String column) {
        Cursor cursor = db.query(TABLE_LOGIN, new String[]{column}, "EMAIL=?", new String[]{email}, null, null, "ID DESC");
        try {
            // An empty result gives null rather than throwing, and the finally block closes the
            // cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private static class DataBaseHelper extends SQLiteOpenHelper {
        DataBaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Runs only when DATABASE_VERSION rises above the stored version, and it discards
            // every stored account before recreating the table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOGIN);
            onCreate(db);
        }
    }
}
