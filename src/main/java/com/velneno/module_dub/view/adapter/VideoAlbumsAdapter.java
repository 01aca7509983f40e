/*
 * Displays a horizontal or vertical run of dub videos, as chosen by the RecyclerView's layout
 * manager, with each row showing a cover image with rounded corners and the video name. The list
 * is held by reference and read directly for the count and for binding, so changes take effect
 * only once the caller notifies the adapter. Tapping a row navigates through ARouter to the dub
 * video detail route, passing that video's id.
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
import com.velneno.lib_common.dto.dub.DubVideoDTO;
import com.velneno.lib_common.util.CheckUtil;
import com.velneno.lib_common.util.glide.GlideRoundTransform;
import com.velneno.module_dub.R;

import java.util.List;

public class VideoAlbumsAdapter extends RecyclerView.Adapter<VideoAlbumsAdapter.ViewHolder> {
    List<DubVideoDTO> albums;

    public VideoAlbumsAdapter(List<DubVideoDTO> albums) {
        this.albums = albums;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_video_special,
                        parent,
                        false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(
            @NonNull ViewHolder viewHolder, int position) {
        // Binding fully resets each row through setupView, so a recycled row never shows the
        // previous video's image, name or click target.
        DubVideoDTO star = albums.get(position);
        viewHolder.setupView(star);
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivVideoCover;
        private TextView txtVideoName;


        public ViewHolder(View itemView) {
            super(itemView);
            ivVideoCover = itemView.findViewById(R.id.iv_video_cover);
            txtVideoName = itemView.findViewById(R.id.txt_video_name);
        }

        void setupView(DubVideoDTO star) {
            // Loads the cover through Glide with a rounded-corner transform and a radius argument
            // of 6.
            Glide.with(itemView.getContext()).load(star.getCoverUrl())
                    .transform(new GlideRoundTransform(itemView.getContext(), 6))
                    .into(ivVideoCover);
            txtVideoName.setText(CheckUtil.notNull(star.getName()));
            // The listener is set again on every bind so that the captured DTO matches the row's
            // current position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the video id as an int extra named "video_id".
                    ARouter.getInstance().build("/dub/dubVideoDetail")
                            .withInt("video_id", star.getId()).navigation();
                }
            });
        }
    }


}
