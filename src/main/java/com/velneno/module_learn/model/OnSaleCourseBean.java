/*
 * Details of an on-sale course: a type string, several display texts, an icon, a web URL and a
 * sale end time.
 */
package com.velneno.module_learn.model;

/**
 * 特惠课程，由在线参数 "on_sale_course"（JSON）解析。type: "h5"、"hljc"、精品课程编号或 "app_store"。
 */
public class OnSaleCourseBean {
    /**
     * The type decides how a tap is handled. Only "app_store" has a matching OnSaleAdEnum
     * constant.
     */
    private String type;
    private String itemTitle;
    private String title;
    private String subTitle;
    private String teacher;
    private String supplementContent;
    private String courseIcon;
    private String h5Url;
    /**
     * Kept as raw text; parsing it is left to whoever reads it.
     */
    private String saleEndTime;

    public String getType() {
        return type;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTeacher() {
        return teacher;
    }

    public String getSupplementContent() {
        return supplementContent;
    }

    public String getCourseIcon() {
        return courseIcon;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getSaleEndTime() {
        return saleEndTime;
    }
}
