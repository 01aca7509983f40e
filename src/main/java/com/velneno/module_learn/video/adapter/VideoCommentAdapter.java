/*
 * Lists video course comments. The caller's list goes straight to the base adapter. Each row
 * inflates a plain view, attaches its data binding in the view holder, and binds the comment
 * object that onBind receives.
 */
package com.velneno.module_learn.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemVideoComment;
import com.velneno.module_learn.R;
import com.velneno.module_learn.databinding.ItemVideoCourseCommentBinding;

import java.util.List;

/**
 * 视频课评论栏adapter
 */
public class VideoCommentAdapter extends BaseRecycleViewAdapter<ItemVideoComment> {

    private Context context;

    /**
     * No copy is made, so later changes to the caller's list are what the base adapter sees.
     */
    public VideoCommentAdapter(Context context,List<ItemVideoComment> list) {
        this.context = context;
        setData(list);
    }

    @Override
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // The view is inflated without data binding, so the binding is attached in the view holder
        // constructor.
        View view=LayoutInflater.from(context).inflate(R.layout.item_video_course_comment,parent,false);
        return new VideoCommentViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int RealPosition, ItemVideoComment data) {
        VideoCommentViewHolder viewHolder= (VideoCommentViewHolder) holder;
        viewHolder.setData(data);
    }

    private class VideoCommentViewHolder extends RecyclerView.ViewHolder{
        ItemVideoCourseCommentBinding mBinder;
        VideoCommentViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind finds the binding already generated for this layout's root
            // view.
            this.mBinder= DataBindingUtil.bind(itemView);
        }

        public void setData(ItemVideoComment data) {
            // Unlike the teacher adapters, this uses the data argument directly, so no list field
            // is needed.
            mBinder.setComment(data);
        }
    }
}
