/*
 * Lists video courses as rounded cover images and opens the matching screen when one is tapped.
 * Each cover is found among the app's drawables by a name built from the nested course's number
 * prefix, and it is loaded with Glide's caches turned off. A tap does nothing unless
 * LoginCheckUtils allows the feature. Otherwise an event is reported, and the course and its list
 * position are sent to VideoPlayActivity, except that a locked item whose own prefix is "HLJC"
 * goes to QualityIntroduceActivity instead.
 */
package com.velneno.module_learn.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.lib_common.util.UmengUtils;
import com.velneno.lib_common.util.glide.GlideRoundTransform;
import com.velneno.lib_coremodel.repository.bean.databindingBean.ItemCourse;
import com.velneno.lib_coremodel.utils.LoginCheckUtils;
import com.velneno.module_learn.R;
import com.velneno.module_learn.newquality.ui.QualityIntroduceActivity;
import com.velneno.module_learn.video.ui.VideoPlayActivity;

import java.util.List;

public class VideoV5Adapter extends RecyclerView.Adapter<VideoV5Adapter.ViewHolder> {

    /**
     * Held by reference from the constructor, so the row count and content follow that same list.
     */
    private List<ItemCourse> itemCourseList;

    public VideoV5Adapter(List<ItemCourse> itemCourses){
        this.itemCourseList = itemCourses;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_course, parent ,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoV5Adapter.ViewHolder holder, int position) {
        holder.setData(itemCourseList.get(position));
    }

    @Override
    public int getItemCount() {
        return itemCourseList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Shadows the inherited itemView field with the same view, which the constructor assigns.
         */
        private View itemView;
        private ImageView rivVideo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            rivVideo = itemView.findViewById(R.id.riv_video);
        }

        private Context getContext() {
            return itemView.getContext();
        }

        void setData(ItemCourse itemCourse){
            // The resource name is the lowercased prefix behind a fixed stem, so a prefix of "AB"
            // gives "videocourse_ab". This prefix comes from the nested course, while the tap
            // handler tests the item's own prefix.
            String videoRoute = "videocourse_" + itemCourse.getCourse().getNum_prefix().toLowerCase();
            int drawable = ResourceUtils.getDrawableIdByString(getContext(), videoRoute);

            // Both the memory cache and the disk cache are skipped, so each bind decodes the
            // drawable again instead of reusing a stored bitmap.
            Glide.with(getContext())
                    .load(drawable)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new GlideRoundTransform(getContext(), 6))
                    .into(rivVideo);

            itemView.setOnClickListener(view -> {
                // Returning here means the tap sends no event and opens no screen when the login
                // check refuses.
                if (!LoginCheckUtils.canUseFunction(getContext())){
                    return;
                }
                UmengUtils.onEvent("class_seoul_click");
                // The adapter position is read at tap time, so it gives the row's place when it is
                // tapped rather than when it was bound.
                int coursePosition = getAdapterPosition();
                if (itemCourse.getNum_prefix().equals("HLJC")){
                    // Locked items with this prefix open the introduction screen instead of
                    // playback; both screens receive the same two extras.
                    if (itemCourse.isUnlock()){
                        Intent it1 = new Intent();
                        it1.setClass(getContext(), VideoPlayActivity.class);
                        it1.putExtra("coursePosition", coursePosition);
                        it1.putExtra("course", itemCourse.getCourse());
                        getContext().startActivity(it1);
                    }else {
                        Intent it2 = new Intent(getContext(), QualityIntroduceActivity.class);
                        it2.putExtra("coursePosition", coursePosition);
                        it2.putExtra("course", itemCourse.getCourse());
                        getContext().startActivity(it2);
                    }

                }else {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), VideoPlayActivity.class);
                    intent.putExtra("coursePosition", coursePosition);
                    intent.putExtra("course", itemCourse.getCourse());
                    getContext().startActivity(intent);
                }

            });

        }
    }
}
