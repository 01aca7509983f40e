/*
 * Finds the views of the dialogue explanation screen once and redraws them from two inputs, the
 * current page and the play bar state. Each of the two setters stores its value and calls apply.
 * apply sets the title selection first, then, only if a PlayBarUtil is set, copies its progress,
 * times, toggles and speed into the views.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.velneno.lib_coremodel.repository.bean.databindingBean.PlayBarUtil;
import com.velneno.module_learn.R;

/**
 * activity_dialogue_explanation：原文 / 讲解两页（标题随 pagePosition 高亮），
 * 底部播放条（进度、循环、译文、播放、罗马音、速度）跟随当前页的 PlayBarUtil。
 */
public class ActivityDialogueExplanationBinding extends LearnBinding {
    public final View includeTopbarClose;
    public final TextView txtOriginalTitle;
    public final TextView txtExplainTitle;
    public final ViewPager vpDialogue;
    public final SeekBar seekBarDialogue;
    public final TextView txtDialogueCurrent;
    public final TextView txtDialogueTotal;
    public final ImageView ivRepeat;
    public final ImageView ivTranslation;
    public final ImageView ivPlay;
    public final ImageView ivPinyin;
    public final TextView ivSpeed;
    /**
     * Null until setPlaybar is called; apply then updates only the titles.
     */
    private PlayBarUtil playbar;
    /**
     * 0 selects the original title and 1 the explanation title; any other value selects neither.
     */
    private int pagePosition;

    public ActivityDialogueExplanationBinding(DataBindingComponent component, View root) {
        super(component, root);
        includeTopbarClose = find(R.id.include_topbar_close);
        txtOriginalTitle = find(R.id.txt_original_title);
        txtExplainTitle = find(R.id.txt_explain_title);
        vpDialogue = find(R.id.vp_dialogue);
        seekBarDialogue = find(R.id.seek_bar_dialogue);
        txtDialogueCurrent = find(R.id.txt_dialogue_current);
        txtDialogueTotal = find(R.id.txt_dialogue_total);
        ivRepeat = find(R.id.iv_repeat);
        ivTranslation = find(R.id.iv_translation);
        ivPlay = find(R.id.iv_play);
        ivPinyin = find(R.id.iv_pinyin);
        ivSpeed = find(R.id.iv_speed);
    }

    public void setPlaybar(PlayBarUtil playbar) {
        // watch gets the old and the new play bar, and its result is what gets stored.
        this.playbar = watch(this.playbar, playbar);
        apply();
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
        apply();
    }

    /**
     * Formats milliseconds as mm:ss and drops the remainder, e.g. 75500 ms gives "01:15"; minutes
     * are not capped at 59, so 3725000 ms gives "62:05".
     */
    private static String time(int ms) {
        int s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    @Override
    protected void apply() {
        txtOriginalTitle.setSelected(pagePosition == 0);
        txtExplainTitle.setSelected(pagePosition == 1);
        if (playbar == null) return;
        // Max is set before progress so the progress is not clamped to an older, smaller max.
        seekBarDialogue.setMax(playbar.getTotalProgress());
        seekBarDialogue.setProgress(playbar.getCurrentProgress());
        text(txtDialogueCurrent, time(playbar.getCurrentProgress()));
        text(txtDialogueTotal, time(playbar.getTotalProgress()));
        ivRepeat.setSelected(playbar.isRepeat());
        ivTranslation.setSelected(playbar.isShowTranslation());
        ivPlay.setSelected(playbar.isStart());
        ivPinyin.setSelected(playbar.isShowPinyin());
        // Speed shows as the float's string with an x, e.g. 1.0 gives "1.0x".
        text(ivSpeed, playbar.getSpeedFloat() + "x");
    }
}
