/*
 * Base binding for the in-study quiz. The constructor wires four option views to the handler's
 * onSelect with their index, the play button to playTestTone, and the next button to onNext. Both
 * the quiz item and the showChinese flag are observed, so the handler only needs to change their
 * state for apply to repaint the question, the option backgrounds and the visibility of the next
 * button.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.DbBoolean;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemStudy;
import com.velneno.module_learn.R;
import com.velneno.module_learn.study.adapter.StudyTestItemHandler;

import java.util.List;

/**
 * 单词学习中的小测验（item_study_test / item_study_test2 / item_study_test3）：
 * 听发音选释义，四个选项，选后标出对错并显示"下一个"。
 */
public abstract class StudyTestBinding extends LearnBinding {
    public final ImageView ivStudyTestPlay;
    public final TextView tvStudyTestQuestion;
    public final TextView btnStudyTestNext;
    /**
     * Indexes 0 to 3 match the order of ids below, and each index is the position passed to
     * onSelect and getTestState.
     */
    private final TextView[] options = new TextView[4];
    private ItemStudy studyTestItem;
    private StudyTestItemHandler testHandler;
    private DbBoolean showChinese;

    protected StudyTestBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivStudyTestPlay = find(R.id.iv_study_test_play);
        tvStudyTestQuestion = find(R.id.tv_study_test_question);
        btnStudyTestNext = find(R.id.btn_study_test_next);
        int[] ids = {R.id.tv_study_test_option1, R.id.tv_study_test_option2, R.id.tv_study_test_option3, R.id.tv_study_test_option4};
        for (int i = 0; i < ids.length; i++) {
            // Copied into a final local so each lambda keeps its own index rather than the loop
            // variable.
            final int position = i;
            options[i] = find(ids[i]);
            options[i].setOnClickListener(v -> {
                if (testHandler != null && studyTestItem != null) testHandler.onSelect(v, position, studyTestItem);
            });
        }
        ivStudyTestPlay.setOnClickListener(v -> {
            // Only the item's number is passed to playTestTone, along with the root view.
            if (testHandler != null && studyTestItem != null) testHandler.playTestTone(getRoot(), studyTestItem.getNumber());
        });
        btnStudyTestNext.setOnClickListener(v -> {
            // Unlike the other buttons, this needs only a handler, not an item.
            if (testHandler != null) testHandler.onNext();
        });
    }

    public void setStudyTestItem(ItemStudy studyTestItem) {
        this.studyTestItem = watch(this.studyTestItem, studyTestItem);
        apply();
    }

    public void setTestHandler(StudyTestItemHandler testHandler) {
        this.testHandler = testHandler;
    }

    /**
     * Observed as well, so toggling the flag repaints the question text at once.
     */
    public void setShowChinese(DbBoolean showChinese) {
        this.showChinese = watch(this.showChinese, showChinese);
        apply();
    }

    @Override
    protected void apply() {
        if (studyTestItem == null) return;
        // A missing flag counts as false, so the fixed listening prompt is shown instead of the
        // word.
        boolean chinese = showChinese != null && showChinese.isState();
        text(tvStudyTestQuestion, chinese ? studyTestItem.getChinese() : "听发音，选择正确的释义");
        List<String> optionList = studyTestItem.getOptions();
        for (int i = 0; i < options.length; i++) {
            // When there are fewer than four options, the remaining views are hidden; with 2
            // options, views 2 and 3 are GONE, and a null list hides all four.
            boolean has = optionList != null && i < optionList.size();
            show(options[i], has);
            if (!has) continue;
            text(options[i], optionList.get(i));
            // State 1 paints the correct background, state 0 the wrong one, and any other value,
            // such as an unanswered option, stays transparent.
            int state = studyTestItem.getTestState(i);
            options[i].setBackgroundResource(state == 1 ? R.drawable.shape_correct_bg
                    : state == 0 ? R.drawable.shape_wrong_bg : R.drawable.transparent);
        }
        // The next button stays hidden until isTestSelected() reports an answer.
        show(btnStudyTestNext, studyTestItem.isTestSelected());
    }
}
