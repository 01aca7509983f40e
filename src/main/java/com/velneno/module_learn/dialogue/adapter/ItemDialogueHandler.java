/*
 * Handles a tap on an answer option of a dialogue question: it writes the chosen option and the
 * selected flag into the item model, grades the choice against the stored answer position, and
 * posts the outcome, row position and study count on the default EventBus so other code can react.
 */
package com.velneno.module_learn.dialogue.adapter;

import android.view.View;

import com.velneno.lib_coremodel.event.DialogueSelectedEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理对话题目的选择事件
 */
public class ItemDialogueHandler {

    /**
     * 点击选择之后的事件
     * @param view
     * @param model 这道题的数据
     * @param selectedPosition 选择的选项位置
     */
    public void onSelected(View view, ItemDialogue model, int position, int selectedPosition) {
        model.setSelectedPosition(selectedPosition);
        model.setSelected(true);
        //状态 1 为答对，2 为答错
        if (selectedPosition == model.getAnswerPosition()) {
            model.setState(1);
            EventBus.getDefault().post(new DialogueSelectedEvent(true, position, model.getStudyNum()));
        } else {
            model.setState(2);
            EventBus.getDefault().post(new DialogueSelectedEvent(false, position, model.getStudyNum()));
        }
    }

    public void play() {

    }



}
