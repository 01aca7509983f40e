/*
 * Builds a one-row teacher introduction by merging two sources. Fields from QualityModel's classic
 * course take priority, and the video course item for the given prefix from CourseModel fills any
 * field that is null. The title falls back to fixed text. The view holder then loads the avatar
 * from a URL or from a drawable resource, depending on what the constructor stored.
 */
package com.velneno.module_learn.video.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.TeacherDetail;
import com.velneno.lib_coremodel.repository.bean.ClassicCourse;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.lib_coremodel.repository.local.QualityModel;
import com.velneno.lib_coremodel.utils.ImageLoader;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemTeacherDetailNewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：老师简介Adapter
 */
public class TeacherDetailAdapterNew extends BaseRecycleViewAdapter<TeacherDetail> {
    private List<TeacherDetail> list;
    private Context context;

    public TeacherDetailAdapterNew(Context context,String num_prefix) {
        this.context = context;
        // The classic course is dereferenced right away, so both lookups must return objects for
        // the constructor to complete.
        ClassicCourse course = QualityModel.getInstance().getClassicCourse();
        ItemCourse teacher = CourseModel.getInstance().getVideoItemCourse(num_prefix);
        TeacherDetail teacherDetail = new TeacherDetail();
        if (course.getTeacherName()!=null){
            teacherDetail.setName(course.getTeacherName());
        }else {
            teacherDetail.setName(teacher.getTeacherName());
        }
        // The remote icon is used only when the course has a local icon name, that name differs
        // from "teacher_img_" plus this teacher's number, and a remote icon is present. For
        // example, with teacher number 3 and local icon "teacher_img_3", the drawable resource
        // from the course item is used instead.
        if (course.getTeacherLocalIcon()!=null&&!course.getTeacherLocalIcon().equals("teacher_img_"+teacher.getTeacherNo())&&course.getTeacherIcon()!=null){
            teacherDetail.setAvatarUrl(course.getTeacherIcon());
        }else {
            teacherDetail.setAvatar(teacher.getTeacherAvatarId());
        }
        if (course.getTeacherIntroduction()!=null){
            // QualityModel is queried again here; the null check above was made on the course
            // object fetched at the start of the constructor.
            teacherDetail.setDescription(QualityModel.getInstance().getClassicCourse().getTeacherIntroduction());
        }else {
            teacherDetail.setDescription(teacher.getTeacherDescription());
        }
        // Only the title has no value from the course item, so a null title falls back to the
        // fixed text rather than to the other source.
        if (course.getTeacherTitle()!=null)
            teacherDetail.setTitle(course.getTeacherTitle());
        else
            teacherDetail.setTitle("吉林大学毕业，庆熙大学研究生");
        // The list is sized for the single teacher entry; the view holder reads it by position.
        list = new ArrayList<>(1);
        list.add(teacherDetail);
        setData(list);
    }


    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        ItemTeacherDetailNewBinding mBinder = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_teacher_detail_new, parent, false);
        return new TeacherDetailViewHolder(mBinder);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, TeacherDetail data) {
        TeacherDetailViewHolder viewHolder = (TeacherDetailViewHolder) holder;
        viewHolder.setData(RealPosition);
    }

    private class TeacherDetailViewHolder extends RecyclerView.ViewHolder {
        ItemTeacherDetailNewBinding mBinder;

        TeacherDetailViewHolder(ItemTeacherDetailNewBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinder = mBinding;
        }

        public void setData(int position) {
            mBinder.setDetail(list.get(position));
            // A URL is loaded only when it is non-empty and starts with "http". Anything else
            // falls back to the drawable resource id.
            if (!TextUtils.isEmpty(list.get(position).getAvatarUrl()) && list.get(position).getAvatarUrl().startsWith("http")) {
                // The resource id is passed to ImageLoader together with the URL.
                ImageLoader.setImage(context, mBinder.imgItemTeacherDetailAvatar, list.get(position).getAvatarUrl(), list.get(position).getAvatar());
            } else {
                mBinder.imgItemTeacherDetailAvatar.setImageResource(list.get(position).getAvatar());
            }
        }
    }

}
