package com.velneno.lib_coremodel.repository.bean;

import java.io.Serializable;

public class ClassicCourse implements Serializable {

    private String courseId;
    private String h5Url;
    private String introduction;
    private String saleEndTime;
    private String teacherIcon;
    private String teacherIntroduction;
    private String teacherLocalIcon;
    private String teacherName;
    private String teacherTitle;
    private String title;

    public String getCourseId() {
        return courseId;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getSaleEndTime() {
        return saleEndTime;
    }

    public String getTeacherIcon() {
        return teacherIcon;
    }

    public String getTeacherIntroduction() {
        return teacherIntroduction;
    }

    public String getTeacherLocalIcon() {
        return teacherLocalIcon;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getTeacherTitle() {
        return teacherTitle;
    }

    public String getTitle() {
        return title;
    }

}
