/*
 * Opens the collection database lazily through DBOpenHelper and caches the session. A new session
 * is created only when the Context's database path differs from the cached one. The method is
 * synchronized, so concurrent first calls share one session.
 */
package com.velneno.lib_common.db;

import android.content.Context;

import com.velneno.DB.db.DaoMaster;
import com.velneno.DB.db.DaoSession;

/**
 * 收藏词书的数据库 (收藏的单词)
 */
public class UserCollectionBookManager {

    public static final String DB_NAME = "db_collection_book_db.db";

    private static DaoSession daoSession;
    private static String dbPath;

    public static synchronized DaoSession getDaoSession(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        if (daoSession == null || !path.equals(dbPath)) {
            DBOpenHelper helper = new DBOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            dbPath = path;
        }
        return daoSession;
    }
}
