/*
 * Mutable holder for a premium course's description: identifiers, an H5 page address, introduction
 * text, the sale end time and teacher details. Every field is null until set, and nothing here
 * parses or checks the values.
 */
package com.velneno.lib_coremodel.repository.bean;

/**
 * 精品课介绍：课程、销售截止时间和老师
 */
public class ClassicCourse {

    private String courseId;
    private String title;
    private String h5Url;
    private String introduction;
    /**
     * Kept as a string exactly as it was set; no date parsing happens in this class.
     */
    private String saleEndTime;
    private String teacherName;
    private String teacherTitle;
    /**
     * teacherIcon and teacherLocalIcon have separate setters, so setting one leaves the other as
     * it was.
     */
    private String teacherIcon;
    private String teacherLocalIcon;
    private String teacherIntroduction;

    /**
     * All fields start null and are filled only through the setters.
     */
    public ClassicCourse() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getSaleEndTime() {
        return saleEndTime;
    }

    public void setSaleEndTime(String saleEndTime) {
        this.saleEndTime = saleEndTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherTitle() {
        return teacherTitle;
    }

    public void setTeacherTitle(String teacherTitle) {
        this.teacherTitle = teacherTitle;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public void setTeacherIcon(String teacherIcon) {
        this.teacherIcon = teacherIcon;
    }

    public String getTeacherLocalIcon() {
        return teacherLocalIcon;
    }

    public void setTeacherLocalIcon(String teacherLocalIcon) {
        this.teacherLocalIcon = teacherLocalIcon;
    }

    public String getTeacherIntroduction() {
        return teacherIntroduction;
    }

    public void setTeacherIntroduction(String teacherIntroduction) {
        this.teacherIntroduction = teacherIntroduction;
    }
}
