/*
 * Manages the saved-words book and the paged list of learned words. Saved words live in the user
 * database, with a shared in-memory copy in vocabularyList that delete keeps in step. Learned
 * words are the Study rows of stages flagged studied in the user database, read from the language
 * database one page at a time into hasLearnList. That list grows with each
 * getHasLearnWordListOnNext call until resetHasLearn empties it.
 */
package com.velneno.lib_coremodel.repository.local;

import android.content.Context;

import com.velneno.DB.db.StageDetailDao;
import com.velneno.DB.db.StudyDao;
import com.velneno.DB.db.VocabularyDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.UserDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.StageDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Vocabulary;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;

import java.util.ArrayList;
import java.util.List;

/**
 * 生词本（收藏的单词，存在用户库）和已学单词（学过的关卡里的单词，分页取出）
 */
public class VocabularyModel {

    /**
     * Number of learned words fetched per page.
     */
    private static final int HAS_LEARN_PAGE = 20;
    private static final VocabularyModel INSTANCE = new VocabularyModel();

    /**
     * Null until the first getVocabularyList call, then reused until a refresh.
     */
    private List<Vocabulary> vocabularyList;
    /**
     * Grows by one page per fetch; its size is the offset of the next page.
     */
    private final List<Study> hasLearnList = new ArrayList<>();

    public static VocabularyModel getInstance() {
        return INSTANCE;
    }

    private static VocabularyDao dao(Context context) {
        return UserDBManager.getDaoSession(context).getVocabularyDao();
    }

    /**
     * 收藏一个词，返回生词的 id
     */
    public static long saveVocabulary(Context context, Word word) {
        // Inserts a new row on every call and returns its generated key.
        return dao(context).insert(new Vocabulary(null, word.getNum(), word.getStageId(), word.getStageNum(),
                word.getStudyId(), word.getChinese(), word.getTone(), word.getTranslation()));
    }

    public static long saveVocabulary(Context context, Study study) {
        return saveVocabulary(context, new Word(study));
    }

    public static void deleteVocabulary(Context context, long vocabularyId) {
        // The row is deleted from the database first, then from the cached list, so a cached list
        // matches without being re-read.
        dao(context).deleteByKey(vocabularyId);
        getInstance().removeCurrentVocabularyListItem(vocabularyId);
    }

    /**
     * 这个词收藏后的 id，没有收藏时为 0
     */
    public long getVocabularyId(Context context, int stageId, String number) {
        // A word is matched by stage id and number together.
        Vocabulary vocabulary = dao(context).queryBuilder()
                .where(VocabularyDao.Properties.StageId.eq(stageId), VocabularyDao.Properties.Num.eq(number))
                .limit(1).unique();
        // 0 means not saved, since generated keys start above 0.
        return vocabulary == null ? 0 : vocabulary.getId();
    }

    /**
     * 生词本，refresh 时重新从库里读
     */
    public List<Vocabulary> getVocabularyList(Context context, boolean refresh) {
        // The list is read on first use or on refresh, newest saved word first; otherwise the same
        // cached instance is returned.
        if (vocabularyList == null || refresh) {
            vocabularyList = dao(context).queryBuilder().orderDesc(VocabularyDao.Properties.Id).list();
        }
        return vocabularyList;
    }

    public void removeCurrentVocabularyListItem(Long vocabularyId) {
        if (vocabularyList == null || vocabularyId == null) {
            return;
        }
        // Walking backwards keeps the indexes of unchecked items valid while items are removed.
        for (int i = vocabularyList.size() - 1; i >= 0; i--) {
            if (vocabularyId.equals(vocabularyList.get(i).getId())) {
                vocabularyList.remove(i);
            }
        }
    }

    /**
     * 进入关卡闯关前重新读一次生词本，闯关里的收藏状态以它为准
     */
    public void initVocabularyFromStage(Context context, int stageId) {
        // Forces a fresh read so saved state during the stage matches the database.
        getVocabularyList(context, true);
    }

    /**
     * 学过的关卡 id
     */
    private List<Integer> studiedStageIds(Context context) {
        List<Integer> ids = new ArrayList<>();
        // Only stages whose record is flagged studied count as learned.
        for (StageDetail detail : UserDBManager.getDaoSession(context).getStageDetailDao().queryBuilder()
                .where(StageDetailDao.Properties.Studied.eq(true)).list()) {
            ids.add(detail.getStage_id());
        }
        return ids;
    }

    /**
     * 再取一页已学单词加到列表里，返回这一页
     */
    public List<Study> getHasLearnWordListOnNext(Context context) {
        List<Integer> stageIds = studiedStageIds(context);
        List<Study> page = new ArrayList<>();
        // With no studied stage the query is skipped and an empty page is returned.
        if (!stageIds.isEmpty()) {
            // The offset is the number of words already fetched: after two pages of 20 the next
            // query starts at 40.
            page = LanguageDBManager.getDaoSession(context).getStudyDao().queryBuilder()
                    .where(StudyDao.Properties.Stage_id.in(stageIds)).orderAsc(StudyDao.Properties.Study_id)
                    .offset(hasLearnList.size()).limit(HAS_LEARN_PAGE).list();
            // The page is appended to the shared list as well as returned, so getHasLearnList
            // includes it.
            hasLearnList.addAll(page);
        }
        return page;
    }

    public List<Study> getHasLearnList() {
        // Returns the live list, not a copy, so it changes with later fetches and resets.
        return hasLearnList;
    }

    public int getHasLearnCount() {
        // Counts every learned word across studied stages, not just the pages fetched so far.
        List<Integer> stageIds = studiedStageIds(com.velneno.lib_common.util.Utils.getContext());
        if (stageIds.isEmpty()) {
            return 0;
        }
        return (int) LanguageDBManager.getDaoSession(com.velneno.lib_common.util.Utils.getContext()).getStudyDao()
                .queryBuilder().where(StudyDao.Properties.Stage_id.in(stageIds)).count();
    }

    /**
     * 学完新关卡后已学单词要从头取
     */
    public void resetHasLearn() {
        // Emptying the list sets the next page offset back to 0.
        hasLearnList.clear();
    }
}
