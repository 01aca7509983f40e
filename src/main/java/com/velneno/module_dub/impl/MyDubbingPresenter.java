/*
 * Declares the contract for the user's own dubs, kept as uploaded and not-uploaded lists. Each
 * list has its own query, error and delete calls, and a delete reports success with the removed
 * id. Uploading a local video depends on isHasUploadCount, and upload popup state is pushed to the
 * view.
 */
package com.velneno.module_dub.impl;

import com.velneno.lib_common.common.BasePresenter;
import com.velneno.lib_common.common.ViewInter;
import com.velneno.module_dub.vo.PersonalVideoListVo;

import java.util.List;

public interface MyDubbingPresenter {

    public interface view extends ViewInter {

        void setUploadedVideo(List<PersonalVideoListVo> videoVoList);

        void setNotUploadedVideo(List<PersonalVideoListVo> videoVoList);

        void queryNotUploadVideoError();

        void queryUploadedVideoError();

        void deleteVideoError();

        void deleteLocalVideoSuccess(String localVideoId);

        void deleteCloudVideoSuccess(String cloudVideoId);

        void isShowUploadPop(boolean isShow);

        void updateUploadPop(int uploadSurplus);

        /**
         * Appends a further batch to the uploaded list, answering the presenter's
         * addUploadedVideo.
         */
        void addUploadedVideo(List<PersonalVideoListVo> data);
    }

    public interface presenter extends BasePresenter<view> {

        public void queryUploadedVideo();

        public void queryNotUploadedVideo();

        public void deleteUserLocalVideo(String videoId);

        public void deleteUserCloudVideo(String videoId);

        void addUploadedVideo();

        boolean isHasUploadCount();

        void saveToCloud(String currentLocalVideoId);
    }
}
