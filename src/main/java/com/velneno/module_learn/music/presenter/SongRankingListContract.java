/*
 * Declares a view that receives a top-star SongRankingBean list and a period list, while the
 * presenter adds nothing beyond BasePresenter.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.module_learn.model.PeriodBean;
import com.velneno.module_learn.model.SongRankingBean;

import java.util.List;

public interface SongRankingListContract {
    interface View extends ViewInter {
    void setTopStar(List<SongRankingBean> weekList);
    void setPeriods(List<PeriodBean> periods);
}
    interface Presenter extends BasePresenter<View> {
    }
}
