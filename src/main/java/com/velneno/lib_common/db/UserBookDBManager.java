/*
 * Keeps one database open for the currently selected word book. Its name is the book number plus
 * _db.db and is remembered in shared preferences. getDaoSession reopens through
 * changeBookDBManager when the stored name no longer matches the open path. Switching closes the
 * previous helper and fills an empty book database with that book's word rows, copied from the
 * content database.
 */
package com.velneno.lib_common.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.velneno.DB.db.DaoMaster;
import com.velneno.DB.db.DaoSession;
import com.velneno.DB.db.DbWordInBookDao;
import com.velneno.lib_common.db.book.DbWordInBook;

import java.util.List;

/**
 * 当前学习词书的数据库, 每本词书一个文件 (词书编号 + "_db.db"), 记录每个单词的背诵进度
 */
public class UserBookDBManager {

    private static final String SUFFIX = "_db.db";

    private static DaoSession daoSession;
    private static DBOpenHelper helper;
    private static String dbPath;

    public static synchronized DaoSession getDaoSession(Context context) {
        // With no stored name the default is default_db.db, whose derived book number is default.
        String name = context.getSharedPreferences("user_book_db", Context.MODE_PRIVATE).getString("db_name", "default" + SUFFIX);
        if (daoSession == null || !context.getDatabasePath(name).getPath().equals(dbPath)) {
            changeBookDBManager(context, name);
        }
        return daoSession;
    }

    /**
     * 切换到词书 dbName 的数据库; 新建的数据库从内容库里复制这本词书的单词
     */
    public static synchronized void changeBookDBManager(Context context, String dbName) {
        SharedPreferences sp = context.getSharedPreferences("user_book_db", Context.MODE_PRIVATE);
        // The name is stored before opening, so a later getDaoSession sees a matching path and
        // keeps this session.
        sp.edit().putString("db_name", dbName).apply();
        if (helper != null) {
            helper.close();
        }
        helper = new DBOpenHelper(context.getApplicationContext(), dbName);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        dbPath = context.getDatabasePath(dbName).getPath();

        DbWordInBookDao wordInBookDao = daoSession.getDbWordInBookDao();
        // For abc_db.db the book number is abc. Each copy keeps bookNo and wordId, gets a new id,
        // has null progress fields and zero loop counts.
        if (wordInBookDao.count() == 0 && dbName.endsWith(SUFFIX)) {
            String bookNo = dbName.substring(0, dbName.length() - SUFFIX.length());
            List<DbWordInBook> words = LanguageDBManager.getDaoSession(context).getDbWordInBookDao().queryBuilder()
                    .where(DbWordInBookDao.Properties.BookNo.eq(bookNo)).list();
            for (DbWordInBook word : words) {
                wordInBookDao.insert(new DbWordInBook(null, word.getBookNo(), word.getWordId(), null, null, null, 0, 0));
            }
        }
    }
}
