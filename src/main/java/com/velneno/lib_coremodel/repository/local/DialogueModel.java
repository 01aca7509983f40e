package com.velneno.lib_coremodel.repository.local;

import android.content.Context;

import com.velneno.DB.db.DialogueDao;
import com.velneno.DB.db.StageDao;
import com.velneno.DB.db.StudyDao;
import com.velneno.lib_common.db.LanguageDBManager;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Dialogue;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Stage;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Study;
import com.velneno.lib_coremodel.repository.bean.DialogueData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 关卡的对话：各句按编号排序；对话测试里第二个人说的每句是一道四选一的题
 */
public class DialogueModel {

    /**
     * 关卡的对话，一段对话为一页，标题为关卡标题
     */
    public static List<DialogueData> getDialogData(Context context, int stageId) {
        List<DialogueData> list = new ArrayList<>();
        List<ItemDialogue> items = getItemDialogData(context, stageId);
        if (items.isEmpty()) {
            return list;
        }
        List<String> sentences = new ArrayList<>();
        for (ItemDialogue item : items) {
            sentences.add(item.getChinese());
        }
        for (int i = 1; i < items.size(); i += 2) {
            List<String> options = new ArrayList<>();
            options.add(sentences.get(i));
            for (int j = 1; options.size() < 4 && j < sentences.size(); j++) {
                String other = sentences.get((i + j) % sentences.size());
                if (!options.contains(other)) {
                    options.add(other);
                }
            }
            while (options.size() < 4) {
                options.add("……");
            }
            // 正确选项的位置随句子而变，同一句每次相同
            Collections.rotate(options, i % 4);
            items.get(i).setQuestion(options, options.indexOf(sentences.get(i)));
        }
        Stage stage = LanguageDBManager.getDaoSession(context).getStageDao().queryBuilder()
                .where(StageDao.Properties.Stage_id.eq(stageId)).limit(1).unique();
        DialogueData data = new DialogueData();
        data.setTitle(stage == null ? "" : stage.getStage_title());
        data.setItemDialogueList(items);
        list.add(data);
        return list;
    }

    /**
     * 关卡对话的各句；每句对应关卡里同位置（循环）的单词，答错时复习这个单词
     */
    public static List<ItemDialogue> getItemDialogData(Context context, int stageId) {
        List<Dialogue> dialogues = LanguageDBManager.getDaoSession(context).getDialogueDao().queryBuilder()
                .where(DialogueDao.Properties.Stage_id.eq(stageId)).orderAsc(DialogueDao.Properties.Dialogue_id).list();
        List<Study> studies = LanguageDBManager.getDaoSession(context).getStudyDao().queryBuilder()
                .where(StudyDao.Properties.Stage_id.eq(stageId)).orderAsc(StudyDao.Properties.Study_id).list();
        List<ItemDialogue> items = new ArrayList<>();
        for (int i = 0; i < dialogues.size(); i++) {
            ItemDialogue item = new ItemDialogue(dialogues.get(i));
            if (!studies.isEmpty()) {
                item.setStudyNum(studies.get(i % studies.size()).getNumber());
            }
            items.add(item);
        }
        return items;
    }
}
