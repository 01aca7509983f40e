/*
 * Builds the word-learning pages of a stage. Words come from the language database, or from a list
 * cached with setVocabulary for the same stage id. getStudyItem splits them into groups of four
 * and follows each group's cards with one multiple-choice test per word. The result is kept in
 * studyItems, which getDownloadList, getQuestCount and changeQuestionType read, so getStudyItem
 * must run first.
 */
package com.velneno.lib_coremodel.repository.local;

import com.velneno.DB.db.StudyDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 关卡的单词学习：每四个词一组，先学词卡再做这组词的测试（四选一选释义）
 */
public class StudyModel {

    private static final int GROUP_SIZE = 4;
    private static final StudyModel INSTANCE = new StudyModel();

    /**
     * Cleared and refilled by every getStudyItem call and returned directly, so a result obtained
     * earlier changes with the next call.
     */
    private final List<ItemStudy> studyItems = new ArrayList<>();
    /**
     * -1 means no vocabulary has been set.
     */
    private int stageIdOfVocabulary = -1;
    private List<Study> stageVocabulary;

    public static StudyModel getInstance() {
        return INSTANCE;
    }

    private static StudyDao dao() {
        return LanguageDBManager.getDaoSession(Utils.getContext()).getStudyDao();
    }

    /**
     * 按编号取单词，顺序同编号列表；没有编号时为空列表
     */
    public static List<Study> getStudyWords(List<String> numList) {
        List<Study> list = new ArrayList<>();
        if (numList == null || numList.isEmpty()) {
            return list;
        }
        for (String num : numList) {
            // Runs one query per number. Numbers with no row are skipped, so the result can be
            // shorter than the input.
            Study study = dao().queryBuilder().where(StudyDao.Properties.Number.eq(num)).limit(1).unique();
            if (study != null) {
                list.add(study);
            }
        }
        return list;
    }

    public List<Study> getStudyList(int stageId) {
        if (stageId == stageIdOfVocabulary && stageVocabulary != null) {
            // Returns the list given to setVocabulary itself, not a fresh query result.
            return stageVocabulary;
        }
        return dao().queryBuilder().where(StudyDao.Properties.Stage_id.eq(stageId))
                .orderAsc(StudyDao.Properties.Study_id).list();
    }

    /**
     * 记下关卡的课文词汇，之后学习这一关时用同一份
     */
    public void setVocabulary(int stageId, List<Study> studyList) {
        stageIdOfVocabulary = stageId;
        stageVocabulary = studyList;
    }

    public long getWordCount(int stageId) {
        return dao().queryBuilder().where(StudyDao.Properties.Stage_id.eq(stageId)).count();
    }

    /**
     * 学习页的全部页面：每组词卡后接这组词的测试；HXY（发音）课的测试都是听音题
     */
    public List<ItemStudy> getStudyItem(int stageId, boolean isHXY) {
        List<Study> studies = getStudyList(stageId);
        studyItems.clear();
        for (int start = 0; start < studies.size(); start += GROUP_SIZE) {
            // With 6 words the groups are words 0–3 and 4–5, giving 4 cards, 4 tests, 2 cards and
            // 2 tests.
            List<Study> group = studies.subList(start, Math.min(start + GROUP_SIZE, studies.size()));
            for (int i = 0; i < group.size(); i++) {
                Study study = group.get(i);
                study.setFirstInGroup(i == 0);
                studyItems.add(new ItemStudy(study));
            }
            for (int i = 0; i < group.size(); i++) {
                // Tests alternate type 1 and type 2 by position in the group (1, 2, 1, 2), except
                // in HXY mode, where all are type 1.
                studyItems.add(createTest(group.get(i), studies, isHXY || i % 2 == 0 ? 1 : 2, false));
            }
        }
        return studyItems;
    }

    private static ItemStudy createTest(Study study, List<Study> pool, int type, boolean extra) {
        List<String> options = new ArrayList<>();
        options.add(study.getTranslation());
        // Distractors are the translations that follow this word in the pool, wrapping round. In a
        // pool of 6, the word at index 4 draws from indexes 5, 0, 1 and onward, skipping repeated
        // translations.
        int index = pool.indexOf(study);
        for (int j = 1; options.size() < 4 && j < pool.size(); j++) {
            String other = pool.get((index + j) % pool.size()).getTranslation();
            if (!options.contains(other)) {
                options.add(other);
            }
        }
        // Small pools or repeated translations leave fewer than four options, so placeholders fill
        // the rest.
        while (options.size() < 4) {
            options.add("—");
        }
        Collections.shuffle(options);
        // The answer index is found after shuffling, so it points at the correct translation's new
        // place.
        return new ItemStudy(study, type, options, options.indexOf(study.getTranslation()), extra);
    }

    /**
     * 要预先下载音频的单词编号
     */
    public List<String> getDownloadList() {
        List<String> list = new ArrayList<>();
        for (ItemStudy item : studyItems) {
            // Only type 0 items are listed; the tests built here are type 1 or type 2.
            if (item.getType() == 0) {
                list.add(item.getNumber());
            }
        }
        return list;
    }

    /**
     * 计分的测试题数
     */
    public int getQuestCount() {
        int count = 0;
        for (ItemStudy item : studyItems) {
            if (item.getType() != 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * 答错后追加的一道同词测试，换一种题型，不计分
     */
    public ItemStudy changeQuestionType(ItemStudy itemStudy) {
        List<Study> pool = new ArrayList<>();
        for (ItemStudy item : studyItems) {
            if (item.getType() == 0) {
                pool.add(item.getStudy());
            }
        }
        // Distractors come from the words of type 0 items. With none, the pool is the word alone
        // and the other options are placeholders. Type 1 becomes 2 and any other type becomes 1,
        // and the extra flag marks the test as unscored.
        ItemStudy test = createTest(itemStudy.getStudy(), pool.isEmpty() ? Collections.singletonList(itemStudy.getStudy()) : pool,
                itemStudy.getType() == 1 ? 2 : 1, true);
        test.setPosition(itemStudy.getPosition());
        return test;
    }
}
