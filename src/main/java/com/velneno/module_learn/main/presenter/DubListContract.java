/*
 * Contract for a paged dub video list. The presenter queries by category, optionally narrowed to a
 * singer, and the view receives either a list or an error callback.
 */
package com.velneno.module_learn.main.presenter;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.dto.dub.DubVideoDTO;

import java.util.List;

public interface DubListContract {
    /**
     * setDubList and loadMoreDubList both take DubVideoDTO lists, while queryDubListError carries
     * no detail about the failure.
     */
    interface view extends ViewInter {

        void queryDubListError();

        void setDubList(List<DubVideoDTO> dubList);

        void loadMoreDubList(List<DubVideoDTO> list);
    }

    interface presenter extends BasePresenter<DubListContract.view> {
        // 查询列表
        void queryListData(String category, int page);

        // 加载更多
        void queryNextPageListData(String category, int page);

        // 按歌手查询列表
        void querySingerListData(String singer, String category, int page);

        // 按歌手加载更多
        void querySingerNextPageListData(String singer, String category, int page);
    }
}
