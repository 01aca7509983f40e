/*
 * Shows singer avatars in a RecyclerView as circular images loaded with Glide. A click on an
 * avatar passes the view, its SingerCardBean and its current adapter position to the listener. The
 * root of item_singer_face must be an ImageView, since setData casts itemView to one.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.SingerCardBean;

import java.util.List;

public class SingerFaceItemAdapter extends RecyclerView.Adapter<SingerFaceItemAdapter.ViewHolder> {

    private List<SingerCardBean> singerCardBeans;
    private RLVItemClickListener<SingerCardBean> itemClickListener;


    public SingerFaceItemAdapter(List<SingerCardBean> singerCardBeans) {
        this.singerCardBeans = singerCardBeans;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to call a notify
     * method to show the change.
     */
    public void setSingerCardBeans(List<SingerCardBean> singerCardBeans) {
        this.singerCardBeans = singerCardBeans;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_singer_face, viewGroup,false);


        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.setData(singerCardBeans.get(i),i);
    }

    @Override
    public int getItemCount() {
        return singerCardBeans.size();
    }

    class ViewHolder extends  RecyclerView.ViewHolder{
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

        }

        void setData(SingerCardBean cardBean,int position){
            // The placeholder shows until the avatar loads, and GlideCircleTransform crops it
            // round.
            Glide.with(itemView.getContext())
                    .load(cardBean.getAvatar())
                    .transform(new GlideCircleTransform())
                    .placeholder(R.drawable.hold_singer_face)
                    .into((ImageView)itemView);

            // The listener is read at click time, so one set after binding still gets clicks;
            // getAdapterPosition gives the row's current position, not the i it was bound with.
            itemView.setOnClickListener(view -> {
                if (itemClickListener != null){
                    itemClickListener.itemClick(view,cardBean,getAdapterPosition());
                }
            });
        }
    }


    public void setItemClickListener(RLVItemClickListener<SingerCardBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public List<SingerCardBean> getSingerCardBeans() {
        return singerCardBeans;
    }
}
