/*
 * Binds a chapter row of the video catalogue: the constructor finds an icon and a title view, and
 * setItemVideoCourse writes only the course title.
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
 * item_video_course_level1 的绑定：视频目录里的一章
 */
public class ItemVideoCourseLevel1Binding extends DataBindingBase {
    /**
     * Public and never set here, so whoever owns the row decides what the chapter icon shows.
     */
    public final ImageView ivItemVideoChapter;
    private final TextView txtVideoChapterTitle;

    public ItemVideoCourseLevel1Binding(DataBindingComponent component, View root) {
        super(component, root);
        ivItemVideoChapter = root.findViewById(R.id.iv_item_video_chapter);
        txtVideoChapterTitle = root.findViewById(R.id.txt_video_chapter_title);
    }

    /**
     * Only the title is taken from the item, and the item must not be null.
     */
    public void setItemVideoCourse(ItemVideoCourse itemVideoCourse) {
        txtVideoChapterTitle.setText(itemVideoCourse.getTitle());
    }
}
