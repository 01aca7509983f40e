/*
 * Serializable data-binding state for the dialog page's play bar. Each setter stores one value and
 * calls notifyChange(), which makes bound views read every getter again, not only the one that
 * changed. The class holds no logic; playback code writes position, progress, loading and start,
 * and layouts read them along with the display options.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;
import java.io.Serializable;

/**
 * 对话页播放条的状态：进度、速度、循环、拼音和翻译的显示
 */
public class PlayBarUtil extends BaseObservable implements Serializable {

    private int currentPosition;
    private int currentProgress;
    private boolean fragmentOnShow;
    private boolean repeat;
    /**
     * Pinyin and translation start visible and speed starts at 1.0, so a new bar shows full text
     * at normal speed.
     */
    private boolean showPinyin = true;
    private boolean showTranslation = true;
    private boolean singlePlay;
    private boolean start;
    private boolean isLoading;
    private float speed = 1.0f;
    private int totalProgress;

    /**
     * fragmentOnShow is the only value set at construction; every other field keeps its default
     * until its setter runs.
     */
    public PlayBarUtil(boolean fragmentOnShow) {
        this.fragmentOnShow = fragmentOnShow;
    }

    public int getTotalProgress() {
        return totalProgress;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public float getSpeedFloat() {
        return speed;
    }

    public boolean isFragmentOnShow() {
        return fragmentOnShow;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public boolean isShowPinyin() {
        return showPinyin;
    }

    public boolean isShowTranslation() {
        return showTranslation;
    }

    public boolean isSinglePlay() {
        return singlePlay;
    }

    public boolean isStart() {
        return start;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        // Each call refreshes every binding of this object. Calling setCurrentProgress on each
        // progress tick therefore redraws all bound views each time.
        notifyChange();
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        notifyChange();
    }

    public void setFragmentOnShow(boolean fragmentOnShow) {
        this.fragmentOnShow = fragmentOnShow;
        notifyChange();
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
        notifyChange();
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
        notifyChange();
    }

    public void setShowPinyin(boolean showPinyin) {
        this.showPinyin = showPinyin;
        notifyChange();
    }

    public void setShowTranslation(boolean showTranslation) {
        this.showTranslation = showTranslation;
        notifyChange();
    }

    public void setSinglePlay(boolean singlePlay) {
        this.singlePlay = singlePlay;
        notifyChange();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        notifyChange();
    }

    public void setStart(boolean start) {
        this.start = start;
        notifyChange();
    }

    public void setTotalProgress(int totalProgress) {
        this.totalProgress = totalProgress;
        notifyChange();
    }

}
