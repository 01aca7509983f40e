/*
 * Checks the local database layer under Robolectric. The bundled content database is copied into
 * the app's database folder and read through the generated DAOs, and choosing a word book builds
 * that book's database from it. A learning record written through the user database's session is
 * then read back over a second, freshly opened connection. The first test asserts that the content
 * database file does not exist yet, so nothing may create it before that test runs.
 */
package com.velneno.lib_common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import com.velneno.DB.db.DaoMaster;
import com.velneno.DB.db.DaoSession;
import com.velneno.DB.db.DbLearningRecordDao;
import com.velneno.DB.db.DbWordDao;
import com.velneno.lib_common.db.book.DbLearningRecord;
import com.velneno.lib_common.db.book.DbWord;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Challenge;
import com.velneno.lib_coremodel.utils.DBFileUtils;

import org.greenrobot.greendao.query.WhereCondition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataLayerTest {

    @Test
    public void contentDatabaseIsCopiedOnFirstStartAndReadThroughDaos() {
        Context context = RuntimeEnvironment.getApplication();
        // The file must be absent here, which proves that copyDb creates it rather than finding
        // one left behind.
        assertFalse(context.getDatabasePath(LanguageDBManager.DB_NAME).exists());
        DBFileUtils.copyDb(context);
        assertTrue(context.getDatabasePath(LanguageDBManager.DB_NAME).exists());

        DaoSession language = LanguageDBManager.getDaoSession(context);
        // greenDAO's unique() returns null when no row matches, so a missing word fails on the
        // next line with a NullPointerException rather than an assertion message.
        DbWord word = language.getDbWordDao().queryBuilder().where(DbWordDao.Properties.Uid.eq("w1013")).unique();
        assertEquals("좋다", word.getWord());
        assertEquals(2, word.getWordInterpretations().size());
        assertEquals(2, word.getWordExamples().size());
        assertEquals(4, language.getDbBookDao().count());
        assertEquals(35, language.getDbAlphabetModelDao().loadAll().size());
        // 对话测试题的查询 (DialoguePresenterImpl 的写法)
        List<Challenge> questions = language.getChallengeDao().queryBuilder()
                .where(new WhereCondition.StringCondition("stage_id = 101 and sentence_mp3Url !='NULL' and is_dialog_challenge = 1")).list();
        // The raw SQL condition goes into the WHERE clause unchanged, so it names database
        // columns, not DAO properties. No ORDER BY is given, so "first" is whatever order SQLite
        // returns.
        assertEquals("RHJ-1-d2", questions.get(0).getSentence_mp3Url());

        // 选择词书时, 词书数据库从内容库取得单词
        UserBookDBManager.changeBookDBManager(context, "KRCJ-1_db.db");
        // Changing the book opens that book's own database and fills it with words from the
        // content database; 10 is the word count expected for this book.
        assertEquals(10, UserBookDBManager.getDaoSession(context).getDbWordInBookDao().count());
    }

    @Test
    public void progressWrittenThroughDaoSurvivesReopen() {
        Context context = RuntimeEnvironment.getApplication();
        DbLearningRecord record = new DbLearningRecord();
        record.setDate("2026-12-17");
        record.setLearningCount(10);
        record.setIsPunched(1);
        UserDBManager.getDaoSession(context).getDbLearningRecordDao().insert(record);

        // A new DevOpenHelper on the same file gives a separate connection and session, so the
        // record is read from disk rather than from the first session's cache.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, UserDBManager.DB_NAME);
        DaoSession reopened = new DaoMaster(helper.getReadableDb()).newSession();
        List<DbLearningRecord> punched = reopened.getDbLearningRecordDao().queryBuilder()
                .where(DbLearningRecordDao.Properties.IsPunched.eq(1)).list();
        assertEquals(1, punched.size());
        assertEquals(Integer.valueOf(10), punched.get(0).getLearningCount());
        // Only this helper is closed; the session held by UserDBManager stays open.
        helper.close();
    }
}
