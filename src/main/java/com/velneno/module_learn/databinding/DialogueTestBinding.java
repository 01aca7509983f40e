/*
 * Base binding for one dialogue test line: question, translation and four option views. Option
 * listeners set in the constructor report the line, its list position and the tapped index to
 * ItemDialogueHandler once a handler and a line are set. setDialogue triggers apply(), which
 * blanks the marked part of the stem until the line is answered, then shows the full sentence and
 * the translation. apply() also colors the question by state and marks the selected option;
 * setHandler and setPosition only store their values.
 */
package com.velneno.module_learn.databinding;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_common.widget.DialogOptionItemView;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemDialogue;
import com.velneno.module_learn.R;
import com.velneno.module_learn.dialogue.adapter.ItemDialogueHandler;

/**
 * 对话测试的一句（item_dialogue_test_type1/2）：题干（#…# 处挖空）、答题后显示原句与对错，
 * 下面是四个选项 layoutOptions（选项文字由 DialogueTestAdapter 填写）。
 */
public abstract class DialogueTestBinding extends LearnBinding {
    public final TextView tvDialogueQuestion;
    public final TextView tvDialogueTranslation;
    public final View layoutOptions;
    public final DialogOptionItemView tvDialogue1;
    public final DialogOptionItemView tvDialogue2;
    public final DialogOptionItemView tvDialogue3;
    public final DialogOptionItemView tvDialogue4;
    private final DialogOptionItemView[] options;
    private ItemDialogue dialogue;
    private ItemDialogueHandler handler;
    /**
     * Read at click time by the option listeners, so it always reflects the last setPosition call;
     * setting it does not run apply().
     */
    private int position;

    protected DialogueTestBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvDialogueQuestion = find(R.id.tv_dialogue_question);
        tvDialogueTranslation = find(R.id.tv_dialogue_translation);
        layoutOptions = find(R.id.layout_options);
        tvDialogue1 = find(R.id.tv_dialogue1);
        tvDialogue2 = find(R.id.tv_dialogue2);
        tvDialogue3 = find(R.id.tv_dialogue3);
        tvDialogue4 = find(R.id.tv_dialogue4);
        options = new DialogOptionItemView[]{tvDialogue1, tvDialogue2, tvDialogue3, tvDialogue4};
        for (int i = 0; i < options.length; i++) {
            final int selected = i;
            options[i].setOnClickListener(v -> {
                if (handler != null && dialogue != null) handler.onSelected(v, dialogue, position, selected);
            });
        }
    }

    public void setDialogue(ItemDialogue dialogue) {
        this.dialogue = watch(this.dialogue, dialogue);
        apply();
    }

    public void setHandler(ItemDialogueHandler handler) {
        this.handler = handler;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void apply() {
        if (dialogue == null) return;
        String stem = dialogue.getQuestionStem();
        // Either a chosen answer or a revealed answer counts as answered.
        boolean answered = dialogue.isSelected() || dialogue.isShowAnswer();
        if (!answered && !TextUtils.isEmpty(stem)) {
            // The greedy pattern replaces everything from the first # to the last #, markers
            // included, with one blank. Example: "A #x# B" becomes "A  ____  B"; with two marked
            // spans, the text between them is blanked too.
            text(tvDialogueQuestion, stem.replaceAll("#(.*)#", " ____ "));
        } else {
            text(tvDialogueQuestion, dialogue.getChinese());
        }
        text(tvDialogueTranslation, dialogue.getTranslation());
        show(tvDialogueTranslation, answered);
        // State 2 uses main_right, state 1 uses main_green, and any other value uses
        // font_color_48.
        tvDialogueQuestion.setTextColor(getRoot().getResources().getColor(
                dialogue.getState() == 2 ? R.color.main_right : dialogue.getState() == 1 ? R.color.main_green : R.color.font_color_48));
        for (int i = 0; i < options.length; i++) {
            // Only the option at getSelectedPosition() is marked, and only after a selection. All
            // others are cleared, so a reused view drops an old mark.
            options[i].setIsSelected(dialogue.isSelected() && dialogue.getSelectedPosition() == i);
        }
    }
}
