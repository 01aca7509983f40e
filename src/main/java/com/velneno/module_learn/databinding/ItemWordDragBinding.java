/*
 * Binds the drag-matching exercise. Only the question title and the visibility of the next button
 * come from the WordTest. The six card views are public so the owning screen can fill them.
 * setTest observes the test, so once it reports selected, apply shows the button without another
 * call, and a click on the button passes the current test to the handler's next.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.WordTest;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.WordTestHandler;

/**
 * item_word_drag：左边三张释义卡（1-3），右边三张单词卡（4-6），配对完成后显示"下一题"。
 * 卡片上的文字由 WordFragmentDrag 填写。
 */
public class ItemWordDragBinding extends LearnBinding {
    public final TextView tvChallengeDragTitle;
    public final TextView tvChallengeDrag1;
    public final TextView tvChallengeDrag2;
    public final TextView tvChallengeDrag3;
    public final TextView tvChallengeDrag4;
    public final TextView tvChallengeDrag5;
    public final TextView tvChallengeDrag6;
    public final TextView btnChallengeDrag;
    /**
     * Kept through watch, so when a different test is set, the old one stops triggering redraws of
     * this row.
     */
    private WordTest test;
    private WordTestHandler testHandler;

    public ItemWordDragBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvChallengeDragTitle = find(R.id.tv_challenge_drag_title);
        tvChallengeDrag1 = find(R.id.tv_challenge_drag_1);
        tvChallengeDrag2 = find(R.id.tv_challenge_drag_2);
        tvChallengeDrag3 = find(R.id.tv_challenge_drag_3);
        tvChallengeDrag4 = find(R.id.tv_challenge_drag_4);
        tvChallengeDrag5 = find(R.id.tv_challenge_drag_5);
        tvChallengeDrag6 = find(R.id.tv_challenge_drag_6);
        btnChallengeDrag = find(R.id.btn_challenge_drag);
        // The test is read when the click happens, and nothing is forwarded unless both a handler
        // and a test are set.
        btnChallengeDrag.setOnClickListener(v -> {
            if (testHandler != null && test != null) testHandler.next(test);
        });
    }

    public void setTest(WordTest test) {
        this.test = watch(this.test, test);
        apply();
    }

    public void setTestHandler(WordTestHandler testHandler) {
        this.testHandler = testHandler;
    }

    @Override
    protected void apply() {
        // With no test, the title and button keep whatever they last showed.
        if (test == null) return;
        text(tvChallengeDragTitle, test.getQuestion());
        // show uses GONE rather than INVISIBLE, so the button takes no space until the test
        // reports selected.
        show(btnChallengeDrag, test.isSelected());
    }
}
