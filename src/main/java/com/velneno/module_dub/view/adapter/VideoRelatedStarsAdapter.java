/*
 * Lists the stars linked to a dub video, each shown as a circular avatar with a name below it.
 * Rows are built from the list that is passed in and held by reference, so the caller has to
 * notify the adapter after changing that list. Tapping a star opens that singer's home page
 * through an ARouter route, with the star's id passed as a string.
 */
package com.velneno.module_dub.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.dto.dub.DubStarsDTO;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.module_dub.R;

import java.util.List;

public class VideoRelatedStarsAdapter extends RecyclerView.Adapter<VideoRelatedStarsAdapter.ViewHolder> {
    List<DubStarsDTO> stars;

    public VideoRelatedStarsAdapter(List<DubStarsDTO> stars) {
        this.stars = stars;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_related_stars_face,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder viewHolder, int position) {
        // Each bind redraws the avatar, the name and the click target, so recycled rows pick up
        // the current star.
        DubStarsDTO star = stars.get(position);
        viewHolder.setupView(star);
    }

    @Override
    public int getItemCount() {
        return stars.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivStarFace;
        private TextView txtStarName;


        public ViewHolder(View itemView) {
            super(itemView);
            ivStarFace = itemView.findViewById(R.id.iv_star_face);
            txtStarName = itemView.findViewById(R.id.txt_star_name);
        }

        void setupView(DubStarsDTO star) {
            // Glide crops the avatar into a circle with GlideCircleTransform.
            Glide.with(itemView.getContext()).load(star.getAvatar())
                    .transform(new GlideCircleTransform())
                    .into(ivStarFace);
            txtStarName.setText(CheckUtil.notNull(star.getName()));
            // The listener is replaced on every bind so it always points at the star bound at this
            // position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The star id is sent as a String extra named "singer_id", for example id 15
                    // becomes "15", rather than as an int the way the album adapter does it.
                    ARouter.getInstance().build("/learn/singerHomePage").withString("singer_id",
                            String.valueOf(star.getId())).navigation();
                }
            });
        }
    }


}
