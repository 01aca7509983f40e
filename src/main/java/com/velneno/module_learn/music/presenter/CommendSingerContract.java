/*
 * Pairs a recommended-singer view with its presenter. queryCommendSingerList delivers its list
 * through setCommendSingerList, and joinFans reports through setJoinClubsSuccess only after the
 * server accepts the join.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.module_learn.model.CommendSingerBean;

import java.util.List;

public interface CommendSingerContract {
    interface View extends ViewInter {
        void setCommendSingerList(List<CommendSingerBean> singerBeans);
        void setJoinClubsSuccess();
    }
    interface Presenter extends BasePresenter<View> {
        void queryCommendSingerList();
        void joinFans(List<CommendSingerBean> singerBeans);
    }
}
