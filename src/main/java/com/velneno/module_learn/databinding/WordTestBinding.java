/*
 * Shared binding for the vocabulary choice questions. The constructor looks up up to four option
 * containers and wires clicks to the WordTestHandler with the option index. apply fills each
 * container's word, translation and picture from the test's word list, then, after an answer, asks
 * the handler which option is right to colour the backgrounds. The test and the showChinese flag
 * are observed, and setting the handler also redraws, because the colouring depends on it.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.bean.databindingBean.WordTest;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.WordTestHandler;

/**
 * 词汇强化的选择题（item_word_word / item_word_voice / item_word_sentence）共用的绑定：
 * 题目、播放按钮、四个选项（单词、释义、图片），选完后标出对错并显示"下一题"。
 */
public abstract class WordTestBinding extends LearnBinding {
    public final ImageView ivStudyTestPlay;
    public final TextView tvTestQuestion;
    public final TextView btnTestNext;
    /**
     * Containers rather than text views, so each option holds its own tv_option_word,
     * tv_option_translation and iv_option_pic children, looked up inside it during drawing.
     */
    private final View[] options = new View[4];
    private WordTest test;
    private WordTestHandler testHandler;
    private DbBoolean showChinese;

    protected WordTestBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivStudyTestPlay = find(R.id.iv_study_test_play);
        tvTestQuestion = find(R.id.tv_test_question);
        btnTestNext = find(R.id.btn_test_next);
        // The array order fixes the position passed to choice and used for colouring, from 0 for
        // option1 to 3 for option4.
        int[] ids = {R.id.layout_test_option1, R.id.layout_test_option2, R.id.layout_test_option3, R.id.layout_test_option4};
        for (int i = 0; i < ids.length; i++) {
            final int position = i;
            options[i] = find(ids[i]);
            options[i].setOnClickListener(v -> {
                if (testHandler != null && test != null) testHandler.choice(v, position, test);
            });
        }
        // Checked for null because findViewById returns null when a layout has no play button,
        // which lets layouts without one share this class.
        if (ivStudyTestPlay != null) ivStudyTestPlay.setOnClickListener(v -> {
            if (testHandler != null && test != null) testHandler.playMp3(getRoot(), test.getMp3Path());
        });
        btnTestNext.setOnClickListener(v -> {
            if (testHandler != null && test != null) testHandler.next(test);
        });
    }

    public void setTest(WordTest test) {
        this.test = watch(this.test, test);
        apply();
    }

    public void setTestHandler(WordTestHandler testHandler) {
        this.testHandler = testHandler;
        // Redraws because the right and wrong backgrounds call testHandler.isRight, so a handler
        // set after the test must repaint the options.
        apply();
    }

    public void setShowChinese(DbBoolean showChinese) {
        this.showChinese = watch(this.showChinese, showChinese);
        apply();
    }

    @Override
    protected void apply() {
        if (test == null) return;
        text(tvTestQuestion, test.getQuestion());
        // A missing flag counts as false.
        boolean chinese = showChinese != null && showChinese.isState();
        for (int i = 0; i < options.length; i++) {
            View option = options[i];
            // A word list shorter than four hides the rest; with three words, option index 3 is
            // GONE.
            Word word = i < test.getWordList().size() ? test.getWordList().get(i) : null;
            show(option, word != null);
            if (word == null) continue;
            text(option.findViewById(R.id.tv_option_word), word.getChinese());
            TextView translation = option.findViewById(R.id.tv_option_translation);
            text(translation, word.getTranslation());
            // The translation is hidden until either the Chinese flag is on or the question has
            // been answered.
            show(translation, chinese || test.isSelected());
            image(option.findViewById(R.id.iv_option_pic), word.getPicUrl());
            int bg = R.drawable.transparent;
            // Colouring happens only after an answer and with a handler present. For example, with
            // the right answer at 0 and the user's choice at 2, option 0 turns correct, option 2
            // wrong, and options 1 and 3 stay transparent; a right choice only gets the correct
            // background.
            if (test.isSelected() && testHandler != null) {
                if (testHandler.isRight(i, test)) bg = R.drawable.shape_correct_bg;
                else if (i == test.getSelectedPosition()) bg = R.drawable.shape_wrong_bg;
            }
            option.setBackgroundResource(bg);
        }
        // The next button appears only once the test reports a selection.
        show(btnTestNext, test.isSelected());
    }
}
