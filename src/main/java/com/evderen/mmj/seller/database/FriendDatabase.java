/*
 * Keeps one process-wide handle to the friend database, opened writable through DatabaseHelper,
 * and writes user rows into it. getInstance reopens the handle if it has been closed, so callers
 * should fetch it through getInstance each time rather than keep the db field.
 */
package com.evderen.mmj.seller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evderen.mmj.seller.model.UserInfoUserPicturesData;

public final class FriendDatabase {
    private static FriendDatabase instance;
    private DatabaseHelper helper;
    public SQLiteDatabase db;

    private FriendDatabase(Context mContext) {
        helper = new DatabaseHelper(mContext);
        db = helper.getWritableDatabase();
    }

    public static FriendDatabase getInstance(Context mContext) {
        if (instance == null) {
            // The application context is stored, so the singleton does not hold on to an Activity.
            instance = new FriendDatabase(mContext.getApplicationContext());
        }
        Context applicationContext = mContext.getApplicationContext();
        if (instance.helper == null) {
            instance.helper = new DatabaseHelper(applicationContext);
        }
        // 数据库被关闭后重新打开
        if (!instance.db.isOpen()) {
            instance.db = instance.helper.getWritableDatabase();
        }
        return instance;
    }

    public synchronized void saveUser(UserInfoUserPicturesData data) {
        // The null _id lets AUTOINCREMENT choose the key; REPLACE on an existing uid removes the
        // old row, leaving one row per uid under a new _id.
        db.execSQL("REPLACE INTO friend VALUES(null, ?, ?, ?,?)", new Object[]{data.uid, data.nickname, data.avatar, data.timestamp});
    }
}
