/*
 * Binds one comment row: the constructor finds the content and time views, and setComment copies
 * both values from an ItemVideoComment into them.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemVideoComment;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * item_video_course_comment 的绑定：一条课程评论的内容和时间
 */
public class ItemVideoCourseCommentBinding extends DataBindingBase {
    private final TextView txtCommentContent;
    private final TextView txtCommentTime;

    public ItemVideoCourseCommentBinding(DataBindingComponent component, View root) {
        super(component, root);
        txtCommentContent = root.findViewById(R.id.txt_comment_content);
        txtCommentTime = root.findViewById(R.id.txt_comment_time);
    }

    /**
     * The comment must not be null; the values are copied once and are not observed for later
     * changes.
     */
    public void setComment(ItemVideoComment comment) {
        txtCommentContent.setText(comment.getContent());
        txtCommentTime.setText(comment.getTime());
    }
}
