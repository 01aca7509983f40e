/*
 * Shows one teacher card for a video course. The constructor looks up the course item for the
 * given prefix through CourseModel, copies its teacher name, avatar resource id and description
 * into a new TeacherDetail, and hands a one-element list to the base adapter through setData.
 * onCreate inflates the data-bound item layout. onBind passes only the position to the view
 * holder, which reads the adapter's own list and sets the avatar from the resource id.
 */
package com.velneno.module_learn.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_common.db.dbModel.uColeegeBean.TeacherDetail;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.repository.local.CourseModel;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemTeacherDetailBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe：老师详情Adapter
 */
public class TeacherDetailAdapter extends BaseRecycleViewAdapter<TeacherDetail> {
    private Context context;
    /**
     * Kept as a field because the view holder indexes into it by position instead of using the
     * data argument that onBind receives.
     */
    private List<TeacherDetail> list;

    public TeacherDetailAdapter(Context context,String num_prefix) {
        this.context = context;
        ItemCourse teacher = CourseModel.getInstance().getVideoItemCourse(num_prefix);
        TeacherDetail teacherDetail = new TeacherDetail();
        teacherDetail.setName(teacher.getTeacherName());
        teacherDetail.setAvatar(teacher.getTeacherAvatarId());
        teacherDetail.setDescription(teacher.getTeacherDescription());
        list = new ArrayList<>(1);
        list.add(teacherDetail);
        setData(list);
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        ItemTeacherDetailBinding mBinder = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_teacher_detail, parent, false);
        return new TeacherDetailViewHolder(mBinder);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, TeacherDetail data) {
        TeacherDetailViewHolder viewHolder = (TeacherDetailViewHolder) holder;
        // The data argument is ignored, so the list given to setData and this field must stay the
        // same list or rows will show the wrong teacher.
        viewHolder.setData(RealPosition);
    }

    private class TeacherDetailViewHolder extends RecyclerView.ViewHolder {
        ItemTeacherDetailBinding mBinder;

        TeacherDetailViewHolder(ItemTeacherDetailBinding mBinding) {
            super(mBinding.getRoot());
            this.mBinder = mBinding;
        }

        public void setData(int position) {
            // The binding shows the text fields, but the avatar is set by hand because it is
            // stored as a drawable resource id.
            mBinder.setDetail(list.get(position));
            mBinder.imgItemTeacherDetailAvatar.setImageResource(list.get(position).getAvatar());
        }
    }
}
