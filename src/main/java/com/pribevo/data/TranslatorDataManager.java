/*
 * Static helpers read and write rows of the "translator" table in the app database file
 * translate.db, turning each row into a Translate value. They share one static SQLiteDatabase
 * handle, which most methods open on first use when it is still null. deleteOneTranslate uses the
 * handle without opening it, so another method must have run first. Each row carries both an
 * isHistory and an isCollect flag, so the history list and the collection list are two filtered
 * views of the same table, and one row can appear in both.
 */
package com.pribevo.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pribevo.utils.LogUtil;
import com.pribevo.vo.Translate;

import java.util.ArrayList;
import java.util.List;

/**
 * 翻译数据库DAO管理
 */
public class TranslatorDataManager {

    /**
     * Shared handle: null until the first opening call, then reused by every later call. Nothing
     * in this class closes it.
     */
    static SQLiteDatabase db;

    /**
     * 获取历史翻译列表
     */
    public static List<Translate> getTranslateList(Context context) {
        List<Translate> translates = new ArrayList<Translate>();
        if (db == null)
            db = context.openOrCreateDatabase("translate.db",
                    Context.MODE_APPEND ,   null);

        // Keeps only rows whose isHistory is 1. Columns are looked up by name, so the column order
        // in the table does not matter.
        Cursor c = db.rawQuery(
                "SELECT * FROM translator where isHistory=1", null);
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("id"));
            int type = c.getInt(c.getColumnIndex("type"));
            String text_zh = c.getString(c.getColumnIndex("text_zh"));
            String text_yue = c.getString(c.getColumnIndex("text_yue"));
            String recodePath = c.getString(c.getColumnIndex("recodePath"));
            int isCollect = c.getInt(c.getColumnIndex("isCollect"));
            int isHistory = c.getInt(c.getColumnIndex("isHistory"));
            // The constructor takes isCollect before recodePath, which is not the order the
            // columns are read in.
            translates.add(new Translate(id, type, text_zh, text_yue, isCollect, recodePath, isHistory));
            LogUtil.v(" type=>" + type + ", text_zh=>" + text_zh + ",text_yue=>"
                    + text_yue);
        }
        c.close();
        return translates;
    }

    public static List<Translate> getCollectTranslateList(Context context) {
        List<Translate> translates = new ArrayList<Translate>();
        if (db == null)
            db = context.openOrCreateDatabase("translate.db",
                    Context.MODE_APPEND ,   null);

        // Same mapping as the history list, but filtered on isCollect. A row flagged in both
        // columns is returned by both queries.
        Cursor c = db.rawQuery(
                "SELECT * FROM translator where isCollect=1", null);
        while (c.moveToNext()) {
            int id = c.getInt(c.getColumnIndex("id"));
            int type = c.getInt(c.getColumnIndex("type"));
            String text_zh = c.getString(c.getColumnIndex("text_zh"));
            String text_yue = c.getString(c.getColumnIndex("text_yue"));
            String recodePath = c.getString(c.getColumnIndex("recodePath"));
            int isCollect = c.getInt(c.getColumnIndex("isCollect"));
            int isHistory = c.getInt(c.getColumnIndex("isHistory"));
            translates.add(new Translate(id, type, text_zh, text_yue, isCollect, recodePath, isHistory));
            LogUtil.v(" type=>" + type + ", text_zh=>" + text_zh + ",text_yue=>"
                    + text_yue);
        }
        c.close();
        return translates;
    }

    public static boolean isCollectTranslateNull(Context context) {
        if (db == null)
            db = context.openOrCreateDatabase("translate.db",
                    Context.MODE_APPEND ,   null);

        Cursor c = db.rawQuery(
                "SELECT * FROM translator where isCollect=1", null);
        // On a fresh cursor, moveToNext returns false when the query matched nothing, so true
        // means there are no collected entries.
        boolean empty = !c.moveToNext();
        c.close();
        return empty;
    }

    /**
     * 删除某一条数据；已收藏的数据不删除，只更新
     */
    public static long deleteOneTranslate(Context context, Translate translate) {
        long rows = 0;
        // A row that is not collected is removed outright. A collected row is kept and rewritten
        // with the values carried by translate, so clearing isHistory on the object drops it from
        // the history list while it stays in the collection.
        if (!translate.isCollect()) {
            // The id is turned into a string for the where argument. The method returns the number
            // of rows affected, which is 0 when no row has that id.
            rows = db.delete("translator", "id=?", new String[]{translate.getId() + ""});
        } else {
            ContentValues cv = new ContentValues();
            cv.put("type", translate.getType());
            cv.put("text_zh", translate.getTextCN());
            cv.put("text_yue", translate.getTextYue());
            // The boolean is stored by SQLite as 1 or 0, which is what the isCollect=1 and
            // isHistory=1 filters match.
            cv.put("isCollect", translate.isCollect());
            cv.put("recodePath", translate.getRecodePath());
            cv.put("isHistory", translate.isHistory());
            rows = db.update("translator", cv, "id=?", new String[]{translate.getId() + ""});
        }
        return rows;
    }

    public static boolean insertOneTranslate(Context context, Translate translate) {
        if (db == null)
            db = context.openOrCreateDatabase("translate.db",
                    Context.MODE_APPEND ,   null);
        ContentValues cv = new ContentValues();
        cv.put("type", translate.getType());
        cv.put("text_zh", translate.getTextCN());
        cv.put("text_yue", translate.getTextYue());
        cv.put("isCollect", translate.isCollect());
        cv.put("recodePath", translate.getRecodePath());
        cv.put("isHistory", translate.isHistory());
        // The id is not supplied, so the table assigns it. insert returns -1 on failure, which
        // this method maps to false.
        long row = db.insert("translator", null, cv);
        return row != -1;
    }

    public static boolean updateOneTranslate(Context context, Translate translate) {
        boolean result = false;
        if (db == null)
            db = context.openOrCreateDatabase("translate.db",
                    Context.MODE_APPEND ,   null);
        ContentValues cv = new ContentValues();
        cv.put("type", translate.getType());
        cv.put("text_zh", translate.getTextCN());
        cv.put("text_yue", translate.getTextYue());
        cv.put("isCollect", translate.isCollect());
        cv.put("recodePath", translate.getRecodePath());
        // isHistory is not put into the values, so an update leaves the stored history flag as it
        // was. The result is true only when at least one row with this id changed.
        long row = db.update("translator", cv, "id=?", new String[]{translate.getId() + ""});
        if (row > 0)
            result = true;
        return result;
    }
}
