/*
 * Binds one teacher entry. The constructor finds the avatar and three text views, and setDetail
 * copies the name, title and description into them. The avatar is public and left untouched here,
 * so callers load the image themselves.
 */
package com.velneno.module_learn.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.velneno.lib_common.db.dbModel.uColeegeBean.TeacherDetail;
import com.velneno.korean.DataBindingBase;
import com.velneno.module_learn.R;

/**
 * item_teacher_detail 的绑定：一位老师的名字、头衔和介绍
 */
public class ItemTeacherDetailBinding extends DataBindingBase {
    public final ImageView imgItemTeacherDetailAvatar;
    private final TextView txtTeacherName;
    private final TextView txtTeacherTitle;
    private final TextView txtTeacherDescription;

    public ItemTeacherDetailBinding(DataBindingComponent component, View root) {
        super(component, root);
        imgItemTeacherDetailAvatar = root.findViewById(R.id.img_item_teacher_detail_avatar);
        txtTeacherName = root.findViewById(R.id.txt_teacher_name);
        txtTeacherTitle = root.findViewById(R.id.txt_teacher_title);
        txtTeacherDescription = root.findViewById(R.id.txt_teacher_description);
    }

    /**
     * detail must be non-null, since its getters are called without a check. Each call replaces
     * all three texts.
     */
    public void setDetail(TeacherDetail detail) {
        txtTeacherName.setText(detail.getName());
        txtTeacherTitle.setText(detail.getTitle());
        txtTeacherDescription.setText(detail.getDescription());
    }
}
