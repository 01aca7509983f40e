/*
 * Wraps a Course for one course-list row. Its text and teacher getters pass straight through to
 * the Course, and it adds icon, avatar and unlock values that the caller sets. Only setUnlock
 * calls notifyChange; the icon and avatar setters do not, so a view that is already bound sees
 * them only on a later notification.
 */
package com.velneno.lib_coremodel.repository.bean.databindingBean;

import androidx.databinding.BaseObservable;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Course;

import java.io.Serializable;

/**
 * 课程列表的一项：课程、图标、老师头像和是否已解锁
 */
public class ItemCourse extends BaseObservable implements Serializable {

    /**
     * Every delegating getter reads this object, so a null course makes those getters throw.
     */
    private final Course course;
    private int iconId;
    private int teacherAvatarId;
    /**
     * False until setUnlock(true) is called.
     */
    private boolean unlock;

    public ItemCourse(Course course) {
        this.course = course;
    }

    public Course getCourse() {
        return course;
    }

    public String getNum_prefix() {
        return course.getNum_prefix();
    }

    public String getTitle() {
        return course.getTitle();
    }

    public String getDescription() {
        return course.getDescription();
    }

    public int getType() {
        return course.getType();
    }

    public int getTeacherNo() {
        return course.getTeacherNo();
    }

    public String getTeacherName() {
        return course.getTeacherName();
    }

    public String getTeacherDescription() {
        return course.getTeacherDescription();
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getTeacherAvatarId() {
        return teacherAvatarId;
    }

    public void setTeacherAvatarId(int teacherAvatarId) {
        this.teacherAvatarId = teacherAvatarId;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
        notifyChange();
    }
}
