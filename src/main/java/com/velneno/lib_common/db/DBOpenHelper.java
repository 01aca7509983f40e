/*
 * Open helper shared by the database managers. On upgrade it only creates tables missing from the
 * schema, so existing tables, columns and rows are left unchanged.
 */
package com.velneno.lib_common.db;

import android.content.Context;

import com.velneno.DB.db.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * 打开各个数据库用的 OpenHelper: 升级时只补建缺少的表, 不删除用户数据
 */
class DBOpenHelper extends DaoMaster.OpenHelper {

    DBOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
