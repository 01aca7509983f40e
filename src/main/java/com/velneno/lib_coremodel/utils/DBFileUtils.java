package com.velneno.lib_coremodel.utils;

import android.content.Context;

import com.velneno.lib_common.db.LanguageDBManager;

/**
 * 第一次启动时生成内容数据库 (见 LanguageDBManager)
 */
public class DBFileUtils {

    /**
     * Only requests a DAO session from LanguageDBManager so that the database gets set up; the
     * session is discarded.
     */
    public static void copyDb(Context context) {
        LanguageDBManager.getDaoSession(context);
    }
}
