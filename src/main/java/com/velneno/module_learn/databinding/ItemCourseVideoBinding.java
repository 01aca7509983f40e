/*
 * Binds one course row. The constructor looks up the icon, teacher views, tip and text views once,
 * and setItemCourse writes only the title and description. The other views are public so callers
 * can fill them.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * item_course_video 的绑定：视频课列表的一门课，标题和简介
 */
public class ItemCourseVideoBinding extends DataBindingBase {
    public final ImageView imgCourseItemIcon;
    public final ImageView ivCourseItemTeacherAvatar;
    public final TextView tvCourseItemTeacherName;
    public final TextView tvCourseItemTip;
    public final TextView tvCourseItemTitle;
    /**
     * Private because only setItemCourse writes it.
     */
    private final TextView tvCourseItemDescription;

    public ItemCourseVideoBinding(DataBindingComponent component, View root) {
        super(component, root);
        imgCourseItemIcon = root.findViewById(R.id.img_course_item_icon);
        ivCourseItemTeacherAvatar = root.findViewById(R.id.iv_course_item_teacher_avatar);
        tvCourseItemTeacherName = root.findViewById(R.id.tv_course_item_teacher_name);
        tvCourseItemTip = root.findViewById(R.id.tv_course_item_tip);
        tvCourseItemTitle = root.findViewById(R.id.tv_course_item_title);
        tvCourseItemDescription = root.findViewById(R.id.tv_course_item_description);
    }

    /**
     * itemCourse must be non-null, since its getters are called without a check. Each call
     * overwrites both texts.
     */
    public void setItemCourse(ItemCourse itemCourse) {
        tvCourseItemTitle.setText(itemCourse.getTitle());
        tvCourseItemDescription.setText(itemCourse.getDescription());
    }
}
