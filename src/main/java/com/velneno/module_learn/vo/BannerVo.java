/*
 * Read-only holder for one carousel item.
 */
package com.velneno.module_learn.vo;

/**
 * 课程页轮播图（PageServer.queryBanners 的 data 项）。
 * type: 1 网页，2 购买VIP，3 精品课程(courseId)，4 明星主页，5 歌曲；value 为链接或编号。
 */
public class BannerVo {
    private int type;
    private String value;
    private String courseId;
    private int position;
    private String image;

    /**
     * Sets only the image. type and position stay 0, and value and courseId stay null, unless
     * filled in some other way.
     */
    public BannerVo(String image) {
        this.image = image;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getCourseId() {
        return courseId;
    }

    public int getPosition() {
        return position;
    }

    public String getImage() {
        return image;
    }
}
