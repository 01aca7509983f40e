/*
 * Lower-case view and presenter pair for a star's songs: queryStarSongList takes a string key, and
 * the songs come back through setStarSongList.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;

import java.util.List;

public interface SingerSongsContract {
    interface view extends ViewInter {
        void setStarSongList(List<Song> song);
    }

    interface presenter extends BasePresenter<view> {
        void queryStarSongList(String s);
    }

}
