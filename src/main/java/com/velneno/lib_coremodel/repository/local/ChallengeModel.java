/*
 * Builds a stage's challenge questions from the content database. The stage's studies, in study_id
 * order, supply answers and distractors. Each non-dialog Challenge row, in challenge_id order,
 * becomes one multiple-choice item, and a matching item on the first three studies is added when
 * the stage has at least three. A stage with no studies gives an empty list. getStudyWord and
 * getStudyWords wrap Study rows as ItemStudy for word cards.
 */
package com.velneno.lib_coremodel.repository.local;

import android.content.Context;

import com.velneno.DB.db.ChallengeDao;
import com.velneno.DB.db.StudyDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Challenge;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_common.util.Utils;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 闯关的题目：关卡的每条闯关记录一道四选一，最后一道三个词的连线题
 */
public class ChallengeModel {

    public static List<ItemChallenge> getChallengeTest(Context context, int stageId, String courseNum) {
        List<ItemChallenge> list = new ArrayList<>();
        List<Study> studies = LanguageDBManager.getDaoSession(context).getStudyDao().queryBuilder()
                .where(StudyDao.Properties.Stage_id.eq(stageId)).orderAsc(StudyDao.Properties.Study_id).list();
        // Returning early skips the challenge query and avoids the modulo by zero when picking
        // options.
        if (studies.isEmpty()) {
            return list;
        }
        List<Challenge> challenges = LanguageDBManager.getDaoSession(context).getChallengeDao().queryBuilder()
                .where(ChallengeDao.Properties.Stage_id.eq(stageId), ChallengeDao.Properties.Is_dialog_challenge.eq(0))
                .orderAsc(ChallengeDao.Properties.Challenge_id).list();
        for (Challenge challenge : challenges) {
            Study correct = findStudy(studies, challenge.getStudy_number());
            // Challenges whose study number is not in this stage are skipped, so the list can have
            // fewer items than there are rows.
            if (correct == null) {
                continue;
            }
            List<Study> options = new ArrayList<>();
            options.add(correct);
            int index = studies.indexOf(correct);
            // Distractors are the studies that follow the answer, wrapping around. With 6 studies
            // and the answer at index 4, the options are indices 4, 5, 0 and 1. A stage with fewer
            // than 4 studies gives fewer options.
            for (int j = 1; options.size() < 4 && j < studies.size(); j++) {
                options.add(studies.get((index + j) % studies.size()));
            }
            // Shuffling happens before the correct index is taken, so options.indexOf(correct)
            // gives the answer's final place.
            Collections.shuffle(options);
            // Types outside 1 to 3 fall back to 2, which uses the translation as the question.
            // Type 1 wraps the sentence in # marks with the translation in parentheses; type 3
            // uses a fixed listening prompt.
            int type = challenge.getType() >= 1 && challenge.getType() <= 3 ? challenge.getType() : 2;
            String question = type == 1 ? "#" + challenge.getSentence() + "#（" + challenge.getTranslation() + "）"
                    : type == 2 ? challenge.getTranslation() : "听录音选择正确答案";
            list.add(new ItemChallenge(type, question, correct.getNumber(), korean(options), chinese(options),
                    numbers(options), options.indexOf(correct)));
        }
        // The matching item uses the first three studies in study_id order, unshuffled. Its key is
        // the first study's number and its correct index is -1.
        if (studies.size() >= 3) {
            List<Study> group = new ArrayList<>(studies.subList(0, 3));
            list.add(new ItemChallenge(4, "连线", group.get(0).getNumber(), korean(group), chinese(group), numbers(group), -1));
        }
        return list;
    }

    /**
     * Linear search by number; the first match wins, and the result is null when none matches.
     */
    private static Study findStudy(List<Study> studies, String number) {
        for (Study study : studies) {
            if (study.getNumber().equals(number)) {
                return study;
            }
        }
        return null;
    }

    private static String[] korean(List<Study> list) {
        String[] a = new String[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i).getChinese();
        }
        return a;
    }

    private static String[] chinese(List<Study> list) {
        String[] a = new String[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i).getTranslation();
        }
        return a;
    }

    private static String[] numbers(List<Study> list) {
        String[] a = new String[list.size()];
        for (int i = 0; i < a.length; i++) {
            a[i] = list.get(i).getNumber();
        }
        return a;
    }

    /**
     * 单词卡，没有这个编号时为 null
     */
    public static ItemStudy getStudyWord(String number) {
        // limit(1) means at most one row reaches unique(); the result is null when the number is
        // not found.
        Study study = LanguageDBManager.getDaoSession(Utils.getContext()).getStudyDao().queryBuilder()
                .where(StudyDao.Properties.Number.eq(number)).limit(1).unique();
        return study == null ? null : new ItemStudy(study);
    }

    public static List<ItemStudy> getStudyWords(List<String> numbers) {
        List<ItemStudy> list = new ArrayList<>();
        // Each Study returned by StudyModel.getStudyWords becomes one ItemStudy, in the same
        // order.
        for (Study study : StudyModel.getStudyWords(numbers)) {
            list.add(new ItemStudy(study));
        }
        return list;
    }
}
