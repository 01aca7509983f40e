/*
 * Click handlers for a vocabulary quiz card. They play the question audio with a speaker
 * animation, record one answer per question and play a right or wrong sound, and signal the rest
 * of the screen through EventBus. Selecting posts WordTestOnSelectedEvent and moving on posts
 * ChallengeOnNextEvent. The handler keeps no per-question state of its own; it writes to the
 * WordTest passed in.
 */
package com.velneno.module_learn.study.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velneno.lib_common.util.AudioplayerUtil.PlayManager;
import com.velneno.lib_coremodel.event.ChallengeOnNextEvent;
import com.velneno.lib_coremodel.event.WordTestOnSelectedEvent;
import com.velneno.lib_coremodel.repository.bean.databindingBean.Word;
import com.velneno.lib_coremodel.repository.bean.databindingBean.WordTest;
import com.velneno.module_learn.R;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * 词汇强化测试题的处理：播放题目音频、选择答案、下一题。
 */
public class WordTestHandler {
    private final Context context;

    public WordTestHandler(Context context) {
        this.context = context;
    }

    /**
     * 只有已下载的音频才播放，否则提示下载中。
     */
    public void playMp3(View v, String path) {
        // A null path or a file not yet on disk gives the toast instead of playback.
        if (path != null && new File(path).exists()) {
            ImageView iv = v.findViewById(R.id.iv_study_test_play);
            // If the view has no speaker icon, audio still plays without animation. If the icon
            // exists, its background must be an AnimationDrawable for the cast to succeed.
            AnimationDrawable anim = iv == null ? null : (AnimationDrawable) iv.getBackground();
            if (anim != null) anim.start();
            // prePlay is called before play, and play's callback runs when playback finishes.
            PlayManager.getInstance().prePlay(path);
            PlayManager.getInstance().play(() -> {
                if (anim != null) {
                    anim.stop();
                    iv.setBackgroundResource(R.drawable.dicitonary_ic_volume_2);
                    // The background set last is the one the next call's getBackground reads and
                    // casts to AnimationDrawable.
                    iv.setBackgroundResource(R.drawable.anim_list_voice_play);
                }
            });
        } else {
            Toast.makeText(context, "音频下载中", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 只算第一次选择；选对播放正确音效，选错播放错误音效。
     */
    public void choice(View v, int position, WordTest test) {
        if (test.isSelected()) return;
        // The chosen position and the selected flag are both set before the sound and the event,
        // so listeners see the answer already recorded.
        test.setSelectedPosition(position);
        test.setSelected(true);
        if (isRight(position, test)) {
            PlayManager.getInstance().playRight(context);
        } else {
            PlayManager.getInstance().playWrong(context);
        }
        EventBus.getDefault().post(new WordTestOnSelectedEvent());
    }

    public boolean isRight(int position, WordTest test) {
        Word correct = test.getCorrectWord();
        // A position outside the list, or a missing correct word, counts as wrong instead of
        // throwing. Otherwise the answer is right when the chosen word's getNum equals the correct
        // word's.
        return position >= 0 && position < test.getWordList().size() && correct != null
                && correct.getNum().equals(test.getWordList().get(position).getNum());
    }

    public void next(WordTest test) {
        // Sends the correctness stored on the test itself; this class never sets isCorrect, it
        // only reads it.
        EventBus.getDefault().post(new ChallengeOnNextEvent(test.isCorrect()));
    }
}
