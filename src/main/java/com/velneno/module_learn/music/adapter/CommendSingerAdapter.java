/*
 * Shows recommended singers in a RecyclerView and lets the user toggle each one in or out of a
 * selection. The adapter holds the singer list and a single selection list that all its holders
 * share. Each holder binds the avatar and name and draws the selected or unselected mark from that
 * shared list. On a tap it flips the bean's membership, updates the marks and then forwards the
 * tap to an optional click listener. Callers read the result through getSelectedSingerBean.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.CommendSingerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐歌手
 */
public class CommendSingerAdapter extends RecyclerView.Adapter<CommendSingerAdapter.ViewHolder> {
    /**
     * Backing data, read by position in onBindViewHolder and by size in getItemCount, so it must
     * not be null.
     */
    private List<CommendSingerBean> commendSingerList;
    private RLVItemClickListener<CommendSingerBean> itemClickListener;
    /**
     * Selected singers in tap order, shared by every holder; membership is tested with
     * List.contains, so it follows the bean's equals.
     */
    private List<CommendSingerBean> selectedSingerBean;

    public CommendSingerAdapter(List<CommendSingerBean> commendSingerList) {
        this.commendSingerList = commendSingerList;
        selectedSingerBean = new ArrayList<>();
    }

    @NonNull
    @Override
    public CommendSingerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_commend_singer, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommendSingerAdapter.ViewHolder viewHolder, int i) {
        viewHolder.setData(commendSingerList.get(i));
    }

    @Override
    public int getItemCount() {
        return commendSingerList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView rivSingerFace;
        private TextView txtSingerName;
        private TextView txtSelect;
        private ImageView ivSelected;
        private CommendSingerBean singerBean;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rivSingerFace = itemView.findViewById(R.id.riv_singer_face);
            txtSingerName = itemView.findViewById(R.id.txt_singer_name);
            txtSelect = itemView.findViewById(R.id.txt_select);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }

        /**
         * Redraws only on the first bind (field still null) or when a different bean instance
         * arrives; rebinding the same instance skips the image load and the marks but still
         * reattaches the click listener.
         */
        void setData(CommendSingerBean singerBean) {
            if (this.singerBean == null || singerBean != this.singerBean) {
                Glide.with(itemView.getContext()).load(singerBean.getAvatar())
                        .transform(new GlideCircleTransform()).placeholder(R.drawable.hold_singer_face).into(rivSingerFace);
                txtSingerName.setText(singerBean.getName());
                this.singerBean = singerBean;

                // Both marks are set in each branch because a recycled holder may still show the
                // previous singer's state.
                if (selectedSingerBean.contains(singerBean)) {
                    txtSelect.setVisibility(View.INVISIBLE);
                    ivSelected.setVisibility(View.VISIBLE);
                } else {
                    txtSelect.setVisibility(View.VISIBLE);
                    ivSelected.setVisibility(View.INVISIBLE);
                }
            }

            // Reattached on every bind so the captured bean is the one just passed in, not one
            // from an earlier position.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedSingerBean.contains(singerBean)) {
                        selectedSingerBean.remove(singerBean);
                        txtSelect.setVisibility(View.VISIBLE);
                        ivSelected.setVisibility(View.INVISIBLE);
                    } else {
                        selectedSingerBean.add(singerBean);
                        txtSelect.setVisibility(View.INVISIBLE);
                        ivSelected.setVisibility(View.VISIBLE);
                    }

                    // The selection list is updated before the listener runs, so the listener
                    // already sees the new state.
                    if (itemClickListener != null) itemClickListener.itemClick(v, singerBean, getAdapterPosition());
                }
            });
        }
    }

    public void setItemClickListener(RLVItemClickListener<CommendSingerBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Returns the live list rather than a copy, so caller changes show up in later binds.
     */
    public List<CommendSingerBean> getSelectedSingerBean() {
        return selectedSingerBean;
    }
}
