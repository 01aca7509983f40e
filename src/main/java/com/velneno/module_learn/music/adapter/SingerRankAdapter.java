/*
 * Shows a ranked list of singers in a RecyclerView, or one placeholder row when the list is empty.
 * Header and footer rows are handled by BaseRecyclerViewAdapter. The other positions map to a
 * ranked-row type 0 or an empty type 1; onCreate inflates the matching layout and onBindViewHolder
 * fills ranked rows through ViewHolder.setData. Size checks read rankBeanList while rows are read
 * from dataList, and both come from the constructor's list, so a replacement list must reach both.
 */
package com.velneno.module_learn.music.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velneno.lib_common.common.BaseRecyclerViewAdapter;
import com.velneno.lib_common.common.RLVItemClickListener;
import com.velneno.lib_common.util.FontUtil;
import com.velneno.lib_common.util.glide.GlideCircleTransform;
import com.velneno.module_learn.R;
import com.velneno.module_learn.model.SingerRankBean;

import java.util.List;

public class SingerRankAdapter extends BaseRecyclerViewAdapter<SingerRankBean> {

    private List<SingerRankBean> rankBeanList;


    private RLVItemClickListener<SingerRankBean> itemClickListener;


    /**
     * Only the value 1 adds the rank-change arrow beside the popularity number.
     */
    private int currentType;


    public SingerRankAdapter(List<SingerRankBean> singerRankingBeanList, int currentType) {
        this.rankBeanList = singerRankingBeanList;

        this.currentType = currentType;
        setData(rankBeanList);
    }

    @Override
    public int getItemViewType(int position) {

        if (mHeaderView != null && position == 0) {
            //头部View
            return -1;
        }
        // The footer is expected right after the data rows, at dataList.size() plus whatever
        // IsAddedHeader() returns.
        if (mFooterView != null && position == (dataList.size() + IsAddedHeader())) {
            //底部View
            return -3;
        }

        return getItemType(position);
    }

    public void setItemClickListener(RLVItemClickListener<SingerRankBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //根据type不同设置ITEM的布局
    @Override
    public int getItemType(int Position) {
        //设置多类型item type
        return rankBeanList.size() > 0 ? 0 : 1;
    }

    /**
     * An empty list still yields one row for the placeholder: 5 singers give 5 + IsAddedHeader(),
     * 0 singers give 1 + IsAddedHeader().
     */
    @Override
    public int getItemCount() {
        return (rankBeanList.size() > 0 ? rankBeanList.size() : 1) + IsAddedHeader();
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // getItemType returns 0 for every position when the list has entries, which gets the
        // ranked row; otherwise it returns 1, which gets the static placeholder layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_singer_rank, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ranking_list_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (IsHeadViewOrFootView(holder, position)) {
            return;
        }
        // The placeholder has nothing to bind, so only a non-empty list reaches the ViewHolder
        // cast, which holds because every row is type 0 then.
        if (rankBeanList.size() > 0) {
            // The index from getRealPosition reads dataList and is also what drives the medal
            // backgrounds and click callbacks.
            int realPosition = getRealPosition(holder);
            SingerRankBean singerRankingBean = dataList.get(realPosition);
            ((ViewHolder) holder).setData(singerRankingBean, realPosition, currentType);
        }
    }

    /**
     * Left empty because onBindViewHolder is overridden here and binds rows itself.
     */
    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, SingerRankBean data) {
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtRanking;
        private ImageView rivSingerFace;
        private TextView txtSingerName;
        private TextView txtPopularity;

        public ViewHolder(View itemView) {
            super(itemView);
            txtRanking = itemView.findViewById(R.id.txt_ranking);
            rivSingerFace = itemView.findViewById(R.id.riv_singer_face);
            txtSingerName = itemView.findViewById(R.id.txt_singer_name);
            txtPopularity = itemView.findViewById(R.id.txt_popularity);
        }


        void setData(SingerRankBean singerRankingBean, int position, int currentType) {

            //排名数字，不足两位前面补0
            int popularityRank = singerRankingBean.getPopularityRank();
            // For example, rank 7 shows as "07" and rank 12 as "12".
            txtRanking.setText(popularityRank < 10 ? "0" + popularityRank : popularityRank + "");

            //头像
            Glide.with(itemView.getContext())
                    .load(singerRankingBean.getAvatar())
                    .transform(new GlideCircleTransform())
                    .placeholder(R.drawable.hold_singer_face)
                    .into(rivSingerFace);

            // The popularity below goes through an (int) cast, which truncates, so 1234.9 would
            // show as 1234.
            txtSingerName.setText(singerRankingBean.getName());
            //人气数字字体更改
            txtPopularity.setText(String.valueOf((int) singerRankingBean.getPopularity()));
            FontUtil.number(txtPopularity);

            // Rebound on every bind so it carries this row's bean and index; itemClickListener is
            // read at click time, so a listener set after binding still gets clicks.
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.itemClick(v, singerRankingBean, position);
                }
            });

            //人气前三的背景
            if (position == 0) {
                // Medals go by row index, so the first three rows get them whatever their
                // popularityRank is.
                txtRanking.setBackgroundResource(R.drawable.rank_first_bg);
            } else if (position == 1) {
                txtRanking.setBackgroundResource(R.drawable.rank_second_bg);
            } else if (position == 2) {
                txtRanking.setBackgroundResource(R.drawable.rank_third_bg);
            } else {
                // Resource 0 clears the background; without it a recycled top-three row would keep
                // its medal.
                txtRanking.setBackgroundResource(0);
            }

            //人气当前名次相较先前升降
            if (currentType==1) {
                // Any rankChange other than -1 or 1 keeps the balance icon.
                int drawableId=R.drawable.ranking_ic_balance;
                if (singerRankingBean.getRankChange() == -1) {
                    drawableId=R.drawable.ranking_ic_down;
                } else if (singerRankingBean.getRankChange() == 1) {
                    drawableId=R.drawable.ranking_ic_up;
                }
                Drawable upDrawable = itemView.getResources().getDrawable(drawableId);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first.
                upDrawable.setBounds(0, 0, upDrawable.getMinimumWidth(), upDrawable.getMinimumHeight());
                txtPopularity.setCompoundDrawables(null, null, upDrawable, null);//显示在人气数字右侧
            }

        }
    }





    /**
     * Placeholder row for an empty list; its layout needs no binding.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        public EmptyHolder(View itemView) {
            super(itemView);
        }
    }
}
