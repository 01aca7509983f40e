/*
 * Fills one block of a vlayout list with singer avatars and names taken from one of three possible
 * source lists. The first non-null list, checked in the order all singers, joined singers,
 * recommended singers, decides what is bound, how many items there are and which getAdapterType
 * value is returned. Each item is sized to one fifth of the screen width. A click reports the
 * singer id as a String through the optional item click listener, along with the holder's current
 * adapter position.
 */
package com.velneno.module_learn.music.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.db.dbModel.SingerFanDetail;
import com.velneno.lib_common.db.dbModel.uColeegeBean.Singer;
import com.velneno.lib_common.util.DisplayUtil;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.CommendSingerBean;

import java.util.List;

public class AllSingerListItemAdapter extends DelegateAdapter.Adapter<AllSingerListItemAdapter.ViewHolder> {

    private LayoutHelper mLayoutHelper;
    private RLVItemClickListener<String> itemClickListener;
    /**
     * The three lists are treated as alternatives. If more than one is set, only the
     * highest-precedence one is shown, and the others are ignored.
     */
    private List<Singer> allSingersList;
    private List<SingerFanDetail> singersHasJoined;
    private List<CommendSingerBean> commendSingerBeans;

    public AllSingerListItemAdapter(LayoutHelper layoutHelper) {
        this.mLayoutHelper = layoutHelper;
    }

    /**
     * The setters only store the reference and do not notify the adapter, so the caller must
     * refresh it after changing data.
     */
    public void setAllSingerList(List<Singer> allSingerList) {
        this.allSingersList = allSingerList;
    }

    public void setSingersHasJoined(List<SingerFanDetail> singersHasJoined) {
        this.singersHasJoined = singersHasJoined;
    }

    public void setCommendSingerBeans(List<CommendSingerBean> commendSingerBeans) {
        this.commendSingerBeans = commendSingerBeans;
    }

    public List<Singer> getAllSingersList() {
        return allSingersList;
    }

    public List<SingerFanDetail> getSingersHasJoined() {
        return singersHasJoined;
    }

    public List<CommendSingerBean> getCommendSingerBeans() {
        return commendSingerBeans;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_all_singer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Uses the same precedence as getItemCount, so the position always indexes the list that
        // was counted.
        if (allSingersList != null) {
            holder.setData(allSingersList.get(position));
        } else if (singersHasJoined != null) {
            holder.setJoinedData(singersHasJoined.get(position));
        } else if (commendSingerBeans != null) {
            holder.setCommendData(commendSingerBeans.get(position));
        }

        // Every item's width is overwritten on each bind. Example: a 1082 px screen gives 1082 / 5
        // = 216 px, since integer division truncates.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int itemWidth = DisplayUtil.getScreenWidth(holder.itemView.getContext());
        lp.width =  itemWidth / 5;
        holder.itemView.setLayoutParams(lp);
    }

    @Override
    public int getItemCount() {
        if (allSingersList != null) {
            return allSingersList.size();
        } else if (singersHasJoined != null) {
            return singersHasJoined.size();
        } else if (commendSingerBeans != null) {
            return commendSingerBeans.size();
        }
        return 0;
    }

    /**
     * The returned code follows the same precedence as binding: 3 for all singers, 1 for joined, 2
     * for recommended, and 0 when no list is set. The numbers are not in precedence order.
     */
    public int getAdapterType() {
        if (allSingersList != null) {
            return 3;
        } else if (singersHasJoined != null) {
            return 1;
        } else if (commendSingerBeans != null) {
            return 2;
        }
        return 0;
    }

    public void setItemClickListener(RLVItemClickListener<String> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Every item here reports view type 2, which differs from the 1 used by
     * AllSingerListTitleAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView rivSingerFace;
        private TextView txtSingerName;

        public ViewHolder(View itemView) {
            super(itemView);

            rivSingerFace = itemView.findViewById(R.id.riv_singer_face);
            txtSingerName = itemView.findViewById(R.id.txt_singer_name);
        }

        /**
         * The avatar URL is built by putting the singer id into a fixed address pattern. The
         * placeholder shows while loading, and the image is cropped to a circle.
         */
        void setData(Singer singer) {
            Glide.with(itemView.getContext())
                    .load(String.format("http://media.example/hanyu/singerface/%s.png",
                            singer.getSinger_id()))
                    .placeholder(R.drawable.hold_singer_face)
                    .transform(new GlideCircleTransform())
                    .into(rivSingerFace);

            txtSingerName.setText(singer.getSinger_name());
            // The id is converted with String.valueOf, so all three sources report a String id to
            // the listener.
            setItemViewClickListener(String.valueOf(singer.getSinger_id()));
        }

        void setJoinedData(SingerFanDetail fanDetail) {
            Glide.with(itemView.getContext())
                    .load(fanDetail.getAvatar())
                    .placeholder(R.drawable.hold_singer_face)
                    .transform(new GlideCircleTransform())
                    .into(rivSingerFace);

            // Joined and recommended entries supply a ready avatar URL and a String id directly.
            txtSingerName.setText(fanDetail.getSingerName());
            setItemViewClickListener(fanDetail.getSingerId());
        }

        void setCommendData(CommendSingerBean singerBean) {
            Glide.with(itemView.getContext())
                    .load(singerBean.getAvatar())
                    .placeholder(R.drawable.hold_singer_face)
                    .transform(new GlideCircleTransform())
                    .into(rivSingerFace);

            txtSingerName.setText(singerBean.getName());
            setItemViewClickListener(singerBean.getId());
        }

        /**
         * The listener field is read at click time, so a listener set after binding still works.
         * getAdapterPosition is also taken at click time.
         */
        void setItemViewClickListener(final String singerId) {
            itemView.setOnClickListener(v -> {
                        if (itemClickListener != null) {
                            itemClickListener.itemClick(v, singerId, getAdapterPosition());
                        }
                    }
            );
        }
    }
}
