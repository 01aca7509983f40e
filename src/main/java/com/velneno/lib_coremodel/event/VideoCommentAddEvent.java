/*
 * Event carrying the comment text and an int rank, both fixed in the constructor and returned
 * unchanged; neither value is checked.
 */
package com.velneno.lib_coremodel.event;

/**
 * 添加课程评论
 */
public class VideoCommentAddEvent {

    private String content;
    private int rank;

    public VideoCommentAddEvent(String content, int rank) {
        this.content = content;
        this.rank = rank;
    }

    public String getContent() {
        return content;
    }

    public int getRank() {
        return rank;
    }
}
