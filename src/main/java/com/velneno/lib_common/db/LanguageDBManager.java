/*
 * Builds the content database from a JSON asset and hands out one cached greenDAO session for it.
 * getDaoSession first calls buildDb, which rebuilds only when the file is missing or the stored
 * content version differs. The rebuild writes into a temporary file that replaces the live one
 * after the transaction succeeds, and only then is the file opened through DBOpenHelper.
 */
package com.velneno.lib_common.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.velneno.DB.db.DaoMaster;
import com.velneno.DB.db.DaoSession;

import org.greenrobot.greendao.database.StandardDatabase;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

/**
 * 内容数据库 (词书、课程、五十音、歌曲、精品课)。
 * 第一次打开 (或内容版本变化) 时由 assets/korean_db.json 生成: json 里每张表是一个数组, 第一行是列名, 其余每行是一条记录。
 */
public class LanguageDBManager {

    public static final String DB_NAME = "korean.db";

    private static final String TAG = "LanguageDBManager";
    private static final String ASSET = "korean_db.json";
    /** 内容有变化时加一, 已安装的应用会重新生成内容数据库 */
    private static final int CONTENT_VERSION = 3;

    /**
     * The cached session and the path it was opened for. A Context whose database path differs
     * causes a rebuild check and a new session.
     */
    private static DaoSession daoSession;
    private static String dbPath;

    public static synchronized DaoSession getDaoSession(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        if (daoSession == null || !path.equals(dbPath)) {
            buildDb(context);
            DBOpenHelper helper = new DBOpenHelper(context.getApplicationContext(), DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
            dbPath = path;
        }
        return daoSession;
    }

    private static void buildDb(Context context) {
        File dbFile = context.getDatabasePath(DB_NAME);
        SharedPreferences sp = context.getSharedPreferences("db_file", Context.MODE_PRIVATE);
        // A stored value of 0 means the database was never built, and 0 never equals
        // CONTENT_VERSION, so a first run always builds.
        if (dbFile.exists() && sp.getInt("content_version", 0) == CONTENT_VERSION) {
            return;
        }
        // Building into a separate file keeps the existing database usable until the new one is
        // complete. Leftovers from an earlier interrupted build are deleted first.
        File tmp = new File(dbFile.getPath() + ".tmp");
        dbFile.getParentFile().mkdirs();
        tmp.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(tmp, null);
        try {
            JSONObject tables = new JSONObject(readAsset(context));
            db.beginTransaction();
            DaoMaster.createAllTables(new StandardDatabase(db), false);
            for (Iterator<String> it = tables.keys(); it.hasNext(); ) {
                String table = it.next();
                JSONArray rows = tables.getJSONArray(table);
                JSONArray columns = rows.getJSONArray(0);
                // For table t with the header row a, b, this builds INSERT INTO "t" ("a","b")
                // VALUES (?,?) once and reuses it for each data row, starting at index 1.
                StringBuilder sql = new StringBuilder("INSERT INTO \"").append(table).append("\" (");
                StringBuilder values = new StringBuilder();
                for (int i = 0; i < columns.length(); i++) {
                    sql.append(i == 0 ? "\"" : ",\"").append(columns.getString(i)).append("\"");
                    values.append(i == 0 ? "?" : ",?");
                }
                sql.append(") VALUES (").append(values).append(")");
                for (int r = 1; r < rows.length(); r++) {
                    JSONArray row = rows.getJSONArray(r);
                    Object[] args = new Object[row.length()];
                    for (int i = 0; i < args.length; i++) {
                        // A JSON null becomes a Java null, so the value binds as SQL NULL rather
                        // than as an object.
                        args[i] = row.isNull(i) ? null : row.get(i);
                    }
                    db.execSQL(sql.toString(), args);
                }
            }
            // Stamping the schema version lets DBOpenHelper open the file without running onCreate
            // or onUpgrade.
            db.setVersion(DaoMaster.SCHEMA_VERSION);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "buildDb", e);
            // 已有旧的内容数据库时继续用它; 没有时不能在空库上打开会话
            if (!dbFile.exists()) {
                throw new IllegalStateException("buildDb failed", e);
            }
            return;
        } finally {
            // The failure can happen before beginTransaction, while the asset is read or parsed,
            // so the transaction is ended only if one was started.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        }
        // The old file and its rollback journal are removed so the renamed file does not start
        // with a stale journal.
        dbFile.delete();
        new File(dbFile.getPath() + "-journal").delete();
        // The version is saved only after a successful rename, so if the rename fails the next
        // call rebuilds again.
        if (tmp.renameTo(dbFile)) {
            sp.edit().putInt("content_version", CONTENT_VERSION).apply();
        }
    }

    private static String readAsset(Context context) throws Exception {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
