/*
 * Binds a single video row under a chapter: three views are looked up once, and setItemVideoCourse
 * fills only the title from an ItemVideoCourse.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemVideoCourse;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * item_video_course_level2 的绑定：一章下的一节视频
 */
public class ItemVideoCourseLevel2Binding extends DataBindingBase {
    /**
     * The icon and the trial label are public and never touched by setItemVideoCourse, so the
     * adapter sets their image and visibility itself.
     */
    public final ImageView ivItemVideoIcon;
    public final TextView tvItemVideoTrial;
    public final TextView tvVideoCourseTitle;

    public ItemVideoCourseLevel2Binding(DataBindingComponent component, View root) {
        super(component, root);
        ivItemVideoIcon = root.findViewById(R.id.iv_item_video_icon);
        tvItemVideoTrial = root.findViewById(R.id.tv_item_video_trial);
        tvVideoCourseTitle = root.findViewById(R.id.tv_video_course_title);
    }

    /**
     * Like the chapter row, this reads just the title and needs a non-null item.
     */
    public void setItemVideoCourse(ItemVideoCourse itemVideoCourse) {
        tvVideoCourseTitle.setText(itemVideoCourse.getTitle());
    }
}
