/*
 * Pairs a singer-list view with its presenter. Each presenter getter ends by pushing data into one
 * view setter: joined fan records, a popular CommendSingerBean list, a letter-keyed map of Singer
 * lists, or search results. Both getAllSingerList and getSingerStarList fill setAllSingerList, and
 * the implementation passes it a LinkedHashMap so group order survives.
 */
package com.velneno.module_learn.music.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Singer;
import com.velneno.module_learn.model.CommendSingerBean;

import java.util.HashMap;
import java.util.List;

public interface AllSingerListContract {
    interface View extends ViewInter {
    void setSingerListHasJoined(List<SingerFanDetail> singerFanDetails);
    void setSingerListPopularity(List<CommendSingerBean> singerBeans);
    void setAllSingerList(HashMap<String, List<Singer>> allList);
    void setSearchResult(List<Singer> searchResult);
}
    interface Presenter extends BasePresenter<View> {
        void getSingerListHasJoined();
        void getSingerListPopularity();
        void getAllSingerList();
        void getSearchSingerList(String keyword, int type);

        void getSingerStarList();
    }
}
