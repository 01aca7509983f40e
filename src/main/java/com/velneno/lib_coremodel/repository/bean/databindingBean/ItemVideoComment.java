/*
 * Plain mutable holder for one course comment. The no-argument constructor creates it empty, and
 * the setters fill it field by field. It is not observable, so changing a field updates no bound
 * view. The ints start at 0 and the strings at null until they are set.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

/**
 * 一条课程评论
 */
public class ItemVideoComment {

    private int commentId;
    private String courseId;
    private String userId;
    private String nickname;
    private String content;
    /**
     * Any int is accepted; no range is checked.
     */
    private int rank;
    /**
     * Kept as text exactly as set; it is not parsed.
     */
    private String time;

    public ItemVideoComment() {
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
