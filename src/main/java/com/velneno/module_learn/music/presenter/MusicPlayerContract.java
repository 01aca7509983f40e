/*
 * Lower-case view and presenter pair for a single song: querySong fetches one song by id, and the
 * result arrives in setSong.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Song;

public interface MusicPlayerContract {
    interface view extends ViewInter {
        void setSong(Song song);
    }

    interface presenter extends BasePresenter<view> {

        void querySong(String songId);
    }
}
