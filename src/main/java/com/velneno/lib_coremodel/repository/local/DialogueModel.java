/*
 * Builds the dialogue content of one stage from the language database. getItemDialogData reads the
 * stage's dialogue lines and its words and pairs each line with a word number. getDialogData wraps
 * those lines into a single page titled with the stage title.
 */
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
import java.util.List;

/**
 * 关卡的对话：各句按编号排序
 */
public class DialogueModel {

    /**
     * 关卡的对话，一段对话为一页，标题为关卡标题
     */
    public static List<DialogueData> getDialogData(Context context, int stageId) {
        List<DialogueData> list = new ArrayList<>();
        List<ItemDialogue> items = getItemDialogData(context, stageId);
        // No dialogue lines means no page at all, so the stage query below is skipped and the list
        // stays empty.
        if (items.isEmpty()) {
            return list;
        }
        Stage stage = LanguageDBManager.getDaoSession(context).getStageDao().queryBuilder()
                .where(StageDao.Properties.Stage_id.eq(stageId)).limit(1).unique();
        DialogueData data = new DialogueData();
        // A stage id with no Stage row still yields a page, with an empty title.
        data.setTitle(stage == null ? "" : stage.getStage_title());
        data.setItemDialogueList(items);
        list.add(data);
        return list;
    }

    /**
     * 关卡对话的各句；每句对应关卡里同位置（循环）的单词，答错时复习这个单词
     */
    public static List<ItemDialogue> getItemDialogData(Context context, int stageId) {
        // Both lists are sorted by id, so the position-based pairing below gives the same result
        // on every call.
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
