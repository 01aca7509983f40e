/*
 * Declares a singer ranking screen. The presenter loads periods, an overall list, a list for a
 * given start and end time, or a week list. The view receives the periods, the two ranking lists,
 * an empty state or a refresh call.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.module_learn.model.PeriodBean;
import com.velneno.module_learn.model.SingerRankBean;

import java.util.List;

public interface SingerListContract {
    interface View extends ViewInter {
    void refreshList();
    void setRankListEmpty();
    void setPeriodsList(List<PeriodBean> periods);
    void setAllRankList(List<SingerRankBean> singerRankBeans);
    void setWeekRankList(List<SingerRankBean> weekRankBeans);
}
    interface Presenter extends BasePresenter<View> {
        void queryPeriods();
        void queryAllList();
        void queryTheWeekList(String startTime, String enTime);
        void queryWeekList();
    }
}
