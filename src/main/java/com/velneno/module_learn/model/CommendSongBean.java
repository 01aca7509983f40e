/*
 * Recommendation row for songs that holds a weekly ranking list and a new-song ranking list. Both
 * are filled after construction.
 */
package com.velneno.module_learn.model;

import com.velneno.module_learn.main.ui.CommendPageFragment;

import java.util.List;

/**
 * 正音歌曲（type 7）：周榜与新歌榜。
 */
public class CommendSongBean extends CommendBaseBean {
    /**
     * Both lists start as null until the matching setter runs, so a partly filled row is possible.
     */
    private List<SongRankingBean> weekSongList;
    private List<SongRankingBean> newSongList;

    public CommendSongBean() {
        super(CommendPageFragment.SONG_TYPE);
    }

    public List<SongRankingBean> getWeekSongList() {
        return weekSongList;
    }

    public void setWeekSongList(List<SongRankingBean> weekSongList) {
        this.weekSongList = weekSongList;
    }

    public List<SongRankingBean> getNewSongList() {
        return newSongList;
    }

    public void setNewSongList(List<SongRankingBean> newSongList) {
        this.newSongList = newSongList;
    }
}
