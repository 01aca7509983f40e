/*
 * Song-page play bar. setmBinder hooks the include_play_bar_single views to a
 * PlayBarSingleListener. The class keeps playing, started, loop, translation and original flags,
 * and refresh() renders them as the play icon, button alpha and switch label. started separates a
 * first play from a resume, so stop() at the end of a track makes the next click call play again
 * instead of playResume. Set the listener before any click, since most handlers call it without a
 * null check.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import android.view.View;

import androidx.databinding.BaseObservable;

import com.velneno.lib_coremodel.R;
import com.velneno.lib_coremodel.databinding.IncludePlayBarSingleBinding;
import com.velneno.lib_coremodel.repository.listener.PlayBarSingleListener;

/**
 * 歌曲页的播放条：播放暂停、循环、翻译、倍速、原唱与教唱切换、打开歌手页
 */
public class PlayBarSingle extends BaseObservable {

    private PlayBarSingleListener listener;
    private IncludePlayBarSingleBinding binder;
    private View.OnClickListener clickListener;
    private int playIcon;
    private int pauseIcon;
    private boolean playing;
    private boolean started;
    private boolean loopPlay;
    private boolean showOriginal;
    /**
     * Translation starts shown, so the first click on the translation button hides it.
     */
    private boolean showTranslation = true;

    public void setPlayBarListener(PlayBarSingleListener listener) {
        this.listener = listener;
    }

    public void setPlayIcon(int playIcon, int pauseIcon) {
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        refresh();
    }

    public void setmBinder(IncludePlayBarSingleBinding binder) {
        this.binder = binder;
        // A null binder detaches the views; refresh() then does nothing until a binder is set
        // again.
        if (binder == null) {
            return;
        }
        binder.ivPlayBarPlay.setOnClickListener(v -> {
            if (playing) {
                pause();
            } else {
                // The click handler always passes true, so only direct callers can hold playback
                // back by passing false.
                playClick(true);
            }
        });
        binder.txtPlayBarLoop.setOnClickListener(v -> {
            setLoopPlay(!loopPlay);
            listener.isLoopPlay(loopPlay);
        });
        binder.txtPlayBarTranslation.setOnClickListener(v -> {
            showTranslation = !showTranslation;
            listener.isShowTranslation(showTranslation);
            refresh();
        });
        binder.txtPlayBarSpeed.setOnClickListener(v -> listener.setPlaySpeed());
        binder.txtPlayBarSwitch.setOnClickListener(v -> {
            // Only asks the listener to change page; showOriginal is not flipped here, so the
            // label changes only when setShowOriginal is called.
            if (showOriginal) {
                listener.changeToTeaching();
            } else {
                listener.changeToOriginal();
            }
        });
        binder.ivPlayBarSinger.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        });
        refresh();
    }

    /**
     * 打开歌手页
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 是否是原唱页（切换按钮显示另一页）
     */
    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        refresh();
    }

    public void setLoopPlay(boolean loopPlay) {
        this.loopPlay = loopPlay;
        refresh();
    }

    /**
     * 开始或继续播放；canPlay 为 false（还没下载好）时不动
     */
    public void playClick(boolean canPlay) {
        if (!canPlay) {
            return;
        }
        if (started) {
            listener.playResume();
        } else {
            started = true;
            listener.play();
        }
        setPlaying_single(true);
    }

    public void pause() {
        // Pausing while not playing does nothing and never reaches the listener.
        if (playing) {
            listener.pause();
            setPlaying_single(false);
        }
    }

    /**
     * 播放结束：下次从头播放
     */
    public void stop() {
        // Resets local state only; the listener's stop is not called from here.
        started = false;
        setPlaying_single(false);
    }

    public void setPlaying_single(boolean playing) {
        this.playing = playing;
        refresh();
    }

    private void refresh() {
        if (binder == null) {
            return;
        }
        // With no icon pair set (0), the play image stays as the layout defines it.
        if (playIcon != 0) {
            binder.ivPlayBarPlay.setImageResource(playing ? pauseIcon : playIcon);
        }
        binder.txtPlayBarLoop.setAlpha(loopPlay ? 1f : 0.4f);
        binder.txtPlayBarTranslation.setAlpha(showTranslation ? 1f : 0.4f);
        // The label names the page to switch to: on the original page it shows the teaching text,
        // and the reverse.
        binder.txtPlayBarSwitch.setText(showOriginal ? R.string.coremodel_teaching : R.string.coremodel_original);
    }
}
