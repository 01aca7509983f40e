/*
 * Base binding for the challenge multiple-choice items: question text, a play button, up to four
 * option views and a next button. Click listeners are attached once in the constructor and reach
 * ChallengeItemHandler only when both a handler and an item are set, so taps before binding do
 * nothing. Each setter stores its value and calls apply(), which needs both item and handler
 * before it fills the question and options. apply() asks the handler for each option's text color
 * and background, and shows the next button once the item is selected.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;
import com.velneno.module_learn.R;
import com.velneno.module_learn.challenge.adapter.ChallengeItemHandler;

/**
 * 闯关选择题（item_challenge_word / voice / sentence）：题目、播放键、四个选项（韩语 c_option，
 * 打开"显示中文"时下面显示 y_option），选后由 ChallengeItemHandler 给出背景和文字颜色，显示"下一题"。
 */
public abstract class ChallengeItemBinding extends LearnBinding {
    public final ImageView ivStudyTestPlay;
    public final TextView tvChallengeQuestion;
    public final TextView btnChallengeNext;
    /**
     * Four fixed slots match the four option layout ids; any slot beyond the item's Korean options
     * is hidden.
     */
    private final View[] options = new View[4];
    private ItemChallenge itemChallenge;
    private ChallengeItemHandler challengeHandler;
    private DbBoolean showChinese;

    protected ChallengeItemBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivStudyTestPlay = find(R.id.iv_study_test_play);
        tvChallengeQuestion = find(R.id.tv_challenge_question);
        btnChallengeNext = find(R.id.btn_challenge_next);
        int[] ids = {R.id.layout_test_option1, R.id.layout_test_option2, R.id.layout_test_option3, R.id.layout_test_option4};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so that each lambda reports its own option index, 0 to 3.
            final int position = i;
            options[i] = find(ids[i]);
            options[i].setOnClickListener(v -> {
                if (challengeHandler != null && itemChallenge != null) challengeHandler.choice(v, position, itemChallenge);
            });
        }
        ivStudyTestPlay.setOnClickListener(v -> {
            // Playback receives the root view and the item's study number, not the clicked view.
            if (challengeHandler != null && itemChallenge != null) challengeHandler.playMp3(getRoot(), itemChallenge.getStudyNum());
        });
        btnChallengeNext.setOnClickListener(v -> {
            if (challengeHandler != null && itemChallenge != null) challengeHandler.next(itemChallenge);
        });
    }

    public void setItemChallenge(ItemChallenge itemChallenge) {
        this.itemChallenge = watch(this.itemChallenge, itemChallenge);
        apply();
    }

    public void setChallengeHandler(ChallengeItemHandler challengeHandler) {
        // The handler is stored without watch. Because apply() waits for it, an item set before
        // the handler shows nothing until the handler arrives.
        this.challengeHandler = challengeHandler;
        apply();
    }

    public void setShowChinese(DbBoolean showChinese) {
        this.showChinese = watch(this.showChinese, showChinese);
        apply();
    }

    @Override
    protected void apply() {
        if (itemChallenge == null || challengeHandler == null) return;
        text(tvChallengeQuestion, itemChallenge.getQuestion());
        String[] korean = itemChallenge.getC_option();
        String[] chinese = itemChallenge.getY_option();
        // Translations show when the show-Chinese toggle is on or once the item is answered, so
        // after a choice every option shows its Chinese line.
        boolean showTranslation = (showChinese != null && showChinese.isState()) || itemChallenge.isSelected();
        for (int i = 0; i < options.length; i++) {
            // Example: with three Korean options, slots 0 to 2 show and slot 3 hides; a null entry
            // also hides its slot.
            boolean has = korean != null && i < korean.length && korean[i] != null;
            show(options[i], has);
            if (!has) continue;
            TextView word = options[i].findViewById(R.id.tv_option_word);
            TextView translation = options[i].findViewById(R.id.tv_option_translation);
            text(word, korean[i]);
            // A missing or shorter y_option gives an empty translation instead of failing.
            text(translation, chinese != null && i < chinese.length ? chinese[i] : "");
            show(translation, showTranslation);
            // Colors and backgrounds are reapplied on every apply(), so a change in the selected
            // state recolors all visible options.
            word.setTextColor(challengeHandler.getTextColor(itemChallenge.isSelected(), i, itemChallenge));
            options[i].setBackground(challengeHandler.getBackground(itemChallenge.isSelected(), i, itemChallenge));
        }
        show(btnChallengeNext, itemChallenge.isSelected());
    }
}
