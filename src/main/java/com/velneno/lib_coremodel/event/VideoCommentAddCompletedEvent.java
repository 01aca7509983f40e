/*
 * Event carrying one success flag, fixed in the constructor and returned by isSuccess for
 * receivers to branch on.
 */
package com.velneno.lib_coremodel.event;

/**
 * 课程评论提交完成
 */
public class VideoCommentAddCompletedEvent {

    private boolean success;

    public VideoCommentAddCompletedEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
