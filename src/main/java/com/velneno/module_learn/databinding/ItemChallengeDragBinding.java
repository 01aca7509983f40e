/*
 * Binds one drag-matching challenge item. The constructor looks up the title, the six cards and
 * the next button. setItemChallenge stores the item and re-runs apply, which writes the question
 * and shows the next button only when the item reports isSelected. The next button passes the
 * current item to the handler set through setChallengeHandler.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemChallenge;
import com.velneno.module_learn.R;
import com.velneno.module_learn.challenge.adapter.ChallengeItemHandler;

/**
 * item_challenge_drag：左边三张释义卡（1-3），右边三张单词卡（4-6），配对完成后显示"下一题"。
 * 卡片上的文字由 ChallengeFragmentDrag 填写。
 */
public class ItemChallengeDragBinding extends LearnBinding {
    public final TextView tvChallengeDragTitle;
    public final TextView tvChallengeDrag1;
    public final TextView tvChallengeDrag2;
    public final TextView tvChallengeDrag3;
    public final TextView tvChallengeDrag4;
    public final TextView tvChallengeDrag5;
    public final TextView tvChallengeDrag6;
    public final TextView btnChallengeDrag;
    private ItemChallenge itemChallenge;
    private ChallengeItemHandler challengeHandler;

    public ItemChallengeDragBinding(DataBindingComponent component, View root) {
        super(component, root);
        tvChallengeDragTitle = find(R.id.tv_challenge_drag_title);
        tvChallengeDrag1 = find(R.id.tv_challenge_drag_1);
        tvChallengeDrag2 = find(R.id.tv_challenge_drag_2);
        tvChallengeDrag3 = find(R.id.tv_challenge_drag_3);
        tvChallengeDrag4 = find(R.id.tv_challenge_drag_4);
        tvChallengeDrag5 = find(R.id.tv_challenge_drag_5);
        tvChallengeDrag6 = find(R.id.tv_challenge_drag_6);
        btnChallengeDrag = find(R.id.btn_challenge_drag);
        // Both the handler and the item are read at click time, so a click before either is set
        // does nothing.
        btnChallengeDrag.setOnClickListener(v -> {
            if (challengeHandler != null && itemChallenge != null) challengeHandler.next(itemChallenge);
        });
    }

    public void setItemChallenge(ItemChallenge itemChallenge) {
        // The previous and the new item both go to watch, and whatever it returns becomes the
        // current item before apply runs.
        this.itemChallenge = watch(this.itemChallenge, itemChallenge);
        apply();
    }

    public void setChallengeHandler(ChallengeItemHandler challengeHandler) {
        this.challengeHandler = challengeHandler;
    }

    @Override
    protected void apply() {
        // With no item, the views keep their last content.
        if (itemChallenge == null) return;
        text(tvChallengeDragTitle, itemChallenge.getQuestion());
        show(btnChallengeDrag, itemChallenge.isSelected());
    }
}
