/*
 * Lazily opens user.db through DBOpenHelper and returns one cached greenDAO session, replaced only
 * if the Context resolves the file to a different path. The method is synchronized, so racing
 * first callers get the same session.
 */
package com.velneno.lib_common.db;

import android.content.Context;

import com.velneno.DB.db.DaoMaster;
import com.velneno.DB.db.DaoSession;

/**
 * 用户学习记录数据库 (进度、收藏、打卡等)
 */
public class UserDBManager {

    public static final String DB_NAME = "user.db";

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
