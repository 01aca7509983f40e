/*
 * Binds the dialogue screen and keeps two view-state objects: DialogueViewData for mode and bottom
 * buttons, and DialoguePlayViewData for the play bar. Each setter stores its object and calls
 * apply(), which refreshes only the part whose object is non-null. The two objects can therefore
 * arrive in any order, and a null one leaves its views as they were.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_coremodel.repository.bean.databindingBean.DialoguePlayViewData;
import com.velneno.lib_coremodel.repository.bean.databindingBean.DialogueViewData;
import com.velneno.lib_coremodel.databinding.IncludeTopbarBinding;
import com.velneno.module_learn.R;

/**
 * activity_new_dialogue：顶部栏、对话列表；阅读模式（2）下面是播放条（播放、译文、慢速），
 * 底部左右两个按钮的文字与显示由 DialogueViewData 给出。
 */
public class ActivityNewDialogueBinding extends LearnBinding {
    /**
     * Dialogue mode value meaning test mode; any other mode value shows the play bar.
     */
    private static final int TEST_MODE = 1;
    public final IncludeTopbarBinding topBarDialogue;
    public final RecyclerView rvDialogueNew;
    public final View layoutDialoguePlay;
    public final ImageView ivStartPlay;
    public final ImageView ivTranslation;
    public final ImageView ivSpeed;
    public final View layoutDialogueBottom;
    public final TextView tvDialogueLeft;
    public final TextView tvDialogueNext;
    private DialogueViewData viewData;
    private DialoguePlayViewData playData;

    public ActivityNewDialogueBinding(DataBindingComponent component, View root) {
        super(component, root);
        topBarDialogue = IncludeTopbarBinding.bind(find(R.id.top_bar_dialogue));
        rvDialogueNew = find(R.id.rv_dialogue_new);
        layoutDialoguePlay = find(R.id.layout_dialogue_play);
        ivStartPlay = find(R.id.iv_start_play);
        ivTranslation = find(R.id.iv_translation);
        ivSpeed = find(R.id.iv_speed);
        layoutDialogueBottom = find(R.id.layout_dialogue_bottom);
        tvDialogueLeft = find(R.id.tv_dialogue_left);
        tvDialogueNext = find(R.id.tv_dialogue_next);
    }

    public void setViewData(DialogueViewData viewData) {
        this.viewData = watch(this.viewData, viewData);
        apply();
    }

    public void setPlayData(DialoguePlayViewData playData) {
        this.playData = watch(this.playData, playData);
        apply();
    }

    @Override
    protected void apply() {
        if (viewData != null) {
            // Example: mode 1 hides layoutDialoguePlay, while mode 2 (reading) shows it.
            boolean test = viewData.getDialogueMode() == TEST_MODE;
            show(layoutDialoguePlay, !test);
            show(layoutDialogueBottom, viewData.isShowBottomBtn());
            // The left button's visibility comes from its own flag, separate from the flag for the
            // whole bottom area.
            show(tvDialogueLeft, viewData.isShowBtnLeft());
            text(tvDialogueLeft, viewData.getTextBtnLeft());
            text(tvDialogueNext, viewData.getTextBtnRight());
        }
        if (playData != null) {
            // The three icons carry their on/off state as the view's selected flag, so their
            // drawables' selected states show playing, Chinese translation and slow speed.
            ivStartPlay.setSelected(playData.isPlay());
            ivTranslation.setSelected(playData.isChinese());
            ivSpeed.setSelected(playData.isSlow());
            // The slow button's selected state is set even while it is hidden, so it is already
            // correct when shown again.
            show(ivSpeed, playData.isShowSlowBtn());
        }
    }
}
