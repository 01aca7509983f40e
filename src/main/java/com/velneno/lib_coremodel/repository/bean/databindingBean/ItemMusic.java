package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import com.velneno.lib_coremodel.module.lrcView.LrcRow;

/**
 * 跟唱练习的一句：歌词、开始时间和时长（毫秒）
 */
public class ItemMusic extends BaseObservable {

    private final LrcRow lrcRow;
    private long duration;

    public ItemMusic(LrcRow lrcRow) {
        this.lrcRow = lrcRow;
    }

    public LrcRow getLrcRow() {
        return lrcRow;
    }

    public long getStartPosition() {
        return lrcRow.getTime();
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
