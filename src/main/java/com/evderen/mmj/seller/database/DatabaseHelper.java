/*
 * Creates and versions the local SQLite database that holds a friend table keyed by a unique uid;
 * onUpgrade drops the table with its rows and recreates it empty.
 */
package com.evderen.mmj.seller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        this(context, "db_evderen_mmj_seller", null, 1);
    }

    private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory and version arguments are ignored: no cursor factory is used and the version
        // passed up is always 1.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The UNIQUE uid means a REPLACE carrying an existing uid deletes the old row before
        // inserting the new one.
        db.execSQL("CREATE TABLE IF NOT EXISTS friend (_id INTEGER PRIMARY KEY AUTOINCREMENT,uid VARCHAR UNIQUE," +
                "nickname VARCHAR, avatar VARCHAR,timestamp Long)");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS friend");
        onCreate(db);
    }
}
