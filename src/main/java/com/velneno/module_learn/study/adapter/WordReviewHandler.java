/*
 * Turns word review button taps into EventBus events that move to the previous or next index or
 * request playback.
 */
package com.velneno.module_learn.study.adapter;

import android.view.View;

import com.velneno.lib_coremodel.event.WordReviewPlayClickEvent;
import com.velneno.lib_coremodel.event.WordReviewSwitchPlayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>
 * 作用：类描述：单词复习
 */
public class WordReviewHandler {

    public void pre(View view, int position) {
        // Clamps at the ends: position 0 has no previous word and position equal to last has no
        // next, so no event is posted.
        if (position == 0) {
            return;
        }
        EventBus.getDefault().post(new WordReviewSwitchPlayEvent(position -1));

    }

    public void play(View view,int position) {
        EventBus.getDefault().post(new WordReviewPlayClickEvent());
    }


    public void next(View view, int position, int last) {
        if (position == last) {
            return;
        }
        EventBus.getDefault().post(new WordReviewSwitchPlayEvent(position + 1));
    }


}
