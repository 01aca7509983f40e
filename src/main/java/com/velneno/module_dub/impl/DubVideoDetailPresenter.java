/*
 * Declares the contract for a dubbing video's detail screen. The presenter loads a video by id,
 * builds its detail list, downloads the lyric file, sets a URL proxy address and pages through
 * other videos, optionally by keyword search. The view gets the play URL, caption rows, detail DTO
 * and list, and a paging summary.
 */
package com.velneno.module_dub.impl;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.CommentSelectItemAdapter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.dto.dub.DubVideoDetailDTO;
import com.velneno.module_dub.model.DubVideoDetailBean;
import com.tencent.liteav.demo.play.model.LrcCaptionModel;

import java.util.List;

public interface DubVideoDetailPresenter {
    public interface presenter extends BasePresenter<view> {

        public void queryVideoDetail(int videoId);

        public void deleteCache();

        public void initVideoDetailList();

        public void downloadLrcFile(String lrcUrl);

        /**
         * The page number and search flag are what the view's updateUserDubList receives back,
         * together with result size and whether more pages exist.
         */
        public void queryOtherVideo(int currentPage, String keywords, boolean isSearch);

        public void setUrlProxy(String address);

        /**
         * Returns role items synchronously, built from the given detail DTO.
         */
        List<CommentSelectItemAdapter.Item> getRoleList(DubVideoDetailDTO detailDTO);

    }

    public interface view extends ViewInter {
        void queryVideoDetailError();

        void queryDubListError();

        void setVideoDetailList(List<DubVideoDetailBean> detailBeans);

        public void setVideoPlayUrl(String videoPlayUrl);

        public void setVideoLrcCaption(List<LrcCaptionModel> lrcCaptionModels);

        public void setVideoDetailDTO(DubVideoDetailDTO dubVideoDetailDTO);

        public void startVideoPlay(DubVideoDTO otherVideoDetailDTO);

        /**
         * Reports result size, page and whether more exist.
         */
        public void updateUserDubList(int size, int currentPage, boolean isHasMore, boolean isSearch);
    }
}
