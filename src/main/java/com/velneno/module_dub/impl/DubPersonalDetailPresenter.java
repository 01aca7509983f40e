/*
 * Declares the contract for a screen showing one dubbing video, loaded either from a local path or
 * by cloud id. The presenter likes or complains about the video, lists other videos while
 * excluding the current one, downloads the lyric file, clears cache and uploads a local video to
 * the cloud when upload count remains. The view receives the detail, caption rows, list additions
 * or a refresh, and upload popup state with the remaining count.
 */
package com.velneno.module_dub.impl;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.lib_common.db.dub.DbDub;
import com.velneno.module_dub.vo.PersonalVideoListVo;
import com.velneno.module_dub.vo.PersonalVideoVo;
import com.tencent.liteav.demo.play.model.LrcCaptionModel;

import java.util.List;

public interface DubPersonalDetailPresenter {
    public interface presenter extends BasePresenter<view> {

        public void queryLocalDubVideoDetail(String videoPath);

        public void queryCloudDubVideoDetail(int videoId);

        public void likeVideo(boolean isLike);

        /**
         * The excluded id is a String, whereas cloud lookup takes an int.
         */
        public void queryVideoList(String excludeVideoId);

        public void deleteCache();

        public void downloadLrcFile(String lrcUrl);

        public void complainVideo();

        boolean isHasUploadCount();

        void saveToCloud(String localVideoId);
    }

    public interface view extends ViewInter {

        public void setVideoDetail(PersonalVideoVo super_dubInfo);

        public void queryVideoDetailError();

        public void queryDubListError();

        public void addUserVideoList(List<PersonalVideoListVo> videoList);

        public void refreshVideoList(List<PersonalVideoListVo> videoList);

        public void setVideoLrcCaption(List<LrcCaptionModel> lrcCaptionModels);

        public void likeVideoSuccess(boolean isLike);

        public void startVideoPlay();

        void isShowUploadPop(boolean isShow);

        /**
         * Receives the DbDub record for the uploaded video.
         */
        void uploadVideoSuccess(DbDub dbDub);

        void updateUploadPop(int uploadSurplus);
    }
}
