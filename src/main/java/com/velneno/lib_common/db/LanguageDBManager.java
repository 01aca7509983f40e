package com.velneno.lib_common.db;

import android.content.Context;

import com.velneno.DB.db.DaoMaster;
import com.velneno.DB.db.DaoSession;

/**
 * 内容数据库 (词书、课程、五十音、歌曲、精品课), 第一次启动时由 DBFileUtils.copyDb 生成
 */
public class LanguageDBManager {

    public static final String DB_NAME = "korean.db";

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
