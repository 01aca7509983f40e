/*
 * Event pairing a success flag with the fetched comment data; both are fixed in the constructor,
 * which accepts null data without checking.
 */
package com.velneno.lib_coremodel.event;

import com.velneno.lib_coremodel.repository.bean.VideoCommentData;

/**
 * 课程评论获取完成
 */
public class VideoCommentGetEvent {

    private boolean success;
    private VideoCommentData data;

    public VideoCommentGetEvent(boolean success, VideoCommentData data) {
        this.success = success;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public VideoCommentData getData() {
        return data;
    }
}
