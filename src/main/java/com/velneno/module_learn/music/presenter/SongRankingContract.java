/*
 * Declares a song ranking screen whose presenter queries periods and the overall, week, time-range
 * and new lists. The view gets periods, overall and week SongRankingBean lists, and an empty
 * state. The view also declares its own queryPeriods that takes a star id and a song name,
 * separate from the presenter's parameterless one.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.module_learn.model.PeriodBean;
import com.velneno.module_learn.model.SongRankingBean;

import java.util.List;

public interface SongRankingContract {
        interface View extends ViewInter {
        void setRankListEmpty();
        void queryPeriods(String starId, String songName);
        void setPeriodsList(List<PeriodBean> periods);
        void setAllRankList(List<SongRankingBean> songRankingBeans);
        void setWeekRankList(List<SongRankingBean> weekRankingBeans);
    }

        interface Presenter extends BasePresenter<View> {
        void queryPeriods();
        void queryAllList();
        void queryTheWeekList(String startTime, String enTime);
        void queryWeekList();
        void queryNewList();
    }
}
